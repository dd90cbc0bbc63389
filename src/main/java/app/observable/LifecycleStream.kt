/*
 * Base stream that delivers each emitted value to every subscribed Observer in subscription order.
 * withInterval, setBatchSize and addFilter set pending options that subscribe copies into the next
 * Observer. attach then resets them, so the options apply to one subscriber only.
 */
package app.observable

import app.deviceinfo.Debouncer
import app.duration.Duration

internal abstract class LifecycleStream {

    private val observers = mutableListOf<Observer>()
    private var filters: MutableList<Filter> = mutableListOf()
    private var scheduler: Debouncer? = null
    private var batchSize = 1

    fun withInterval(interval: Duration) = apply {
        scheduler = Debouncer(interval)
    }

    fun setBatchSize(size: Int) = apply {
        batchSize = size
    }

    fun addFilter(checker: (Any?) -> Boolean) = apply {
        filters.add(Filter(checker))
    }

    fun emit(value: Any?) {
        // If an observer's onNext throws, the error goes to that observer's onError, and the
        // remaining observers still get the value.
        observers.iterator().forEach {
            try {
                it.onNext(value)
            } catch (e: Throwable) {
                it.onError(e)
            }
        }
    }

    fun subscribe(
        onSubscribe: (() -> Unit)? = null,
        onError: (Throwable) -> Unit,
        onNext: ((Any?) -> Unit)
    ) {
        val observer = Observer(
            Executor(
                onSubscribe = onSubscribe,
                onNext = onNext,
                onError = onError
            ),
            filters,
            scheduler,
            batchSize
        )
        attach(observer)
    }

    open fun attach(observer: Observer) {
        // The list is replaced rather than cleared because the new Observer keeps a reference to
        // the old list.
        filters = mutableListOf()
        scheduler = null
        batchSize = 1

        observers.add(observer)
        try {
            observer.onSubscribe()
        } catch (e: Throwable) {
            observer.onError(e)
        }
    }
}
