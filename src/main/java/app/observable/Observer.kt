/*
 * Checks each incoming value against all filters and passes on those that pass. It delivers them
 * through the Debouncer when one is set, otherwise once per batchSize accepted values.
 */
package app.observable

import app.deviceinfo.Debouncer

internal class Observer(
    private val on: Executor,
    private val filters: MutableList<Filter>,
    private val scheduler: Debouncer?,
    private val batchSize: Int
) {

    private val subscribeAction = object : () -> Unit {
        private fun run() {
            // Null values are skipped here, although the batch path does deliver null.
            value?.let { on.onNext(it) }
        }

        override fun invoke() {
            run()
        }
    }

    private var counter = 0
    private var value: Any? = null

    private fun check(value: Any?) = filters.all { it.checker(value) }

    fun onError(e: Throwable) {
        on.onError(e)
    }

    fun onNext(value: Any?) {
        if (check(value)) {
            if (scheduler != null) {
                this.value = value
                scheduler.callback = subscribeAction
                scheduler.cast()
            } else {
                // Example: with batchSize 3, accepted values a, b, c deliver only c, and counter
                // goes back to 0.
                counter++
                if (batchSize == counter) {
                    counter = 0
                    on.onNext(value)
                }
            }
        }
    }

    fun onSubscribe() {
        on.onSubscribe?.invoke()
    }
}
