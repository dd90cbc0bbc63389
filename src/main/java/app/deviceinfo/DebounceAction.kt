/*
 * Runs the owner's callback only if its key is still the owner's latest key.
 */
package app.deviceinfo

internal class DebounceAction(private val owner: Debouncer, private val key: String) : () -> Unit {
    override fun invoke() {
        if (owner.lastKey == key) {
            owner.callback?.invoke()
        }
    }
}
