/*
 * Stream that stores its latest value and replays it, when non-null, to each new subscriber
 * through that subscriber's filters.
 */
package app.observable

internal class ValueObservable(
    private var value: Any? = null
) : LifecycleStream() {

    override fun attach(observer: Observer) {
        super.attach(observer)
        value?.let {
            observer.onNext(it)
        }
    }

    fun setValue(value: Any?) {
        this.value = value
        emit(value)
    }
}
