/*
 * Single-delivery LiveData: setValue raises a pending flag, and each observer is wrapped so it
 * runs only if it can clear that flag. A value therefore reaches at most one observer, and a later
 * observer, such as a re-created screen, gets nothing until the next value.
 */
package com.obbelix.bimito.presentation.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * LiveData for one-shot events: each value set is handed to observers once, so a screen that is
 * re-created does not receive an old event again. The last value stays readable through [value].
 */
class EventLiveData<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { value ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value)
            }
        }
    }

    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    /** Sends [value] as one event (on the main thread). */
    fun send(value: T) {
        setValue(value)
    }
}
