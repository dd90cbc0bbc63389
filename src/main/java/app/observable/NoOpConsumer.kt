/*
 * Callback that takes any value and does nothing with it.
 */
package app.observable

internal object NoOpConsumer : (Any?) -> Unit {
    override fun invoke(data: Any?) {
    }
}
