/*
 * One observer class with two modes, chosen by constructor: a lambda, or a screen plus a tag.
 * onChanged prefers the lambda and falls back to the screen's Receiver.
 */
package com.obbelix.bimito.presentation.base

import androidx.lifecycle.Observer

/**
 * Observer a screen attaches to one of its view model's LiveData. Either it runs [onValue] with
 * each value (`StateObserver(::onStateChanged)`), or it hands each value to a [screen] that
 * implements [Receiver], tagged with [which] so one screen can tell its observed streams apart
 * (`StateObserver(this, 1)`).
 */
class StateObserver<T> private constructor(
    private val screen: Any?,
    private val which: Int,
    private val onValue: ((T) -> Unit)?,
) : Observer<T> {

    constructor(onValue: (T) -> Unit) : this(null, 0, onValue)

    constructor(screen: Any, which: Int = 0) : this(screen, which, null)

    /** A screen that acts on the values of the streams it observes with a [StateObserver]. */
    fun interface Receiver {
        fun onStateObserved(which: Int, value: Any?)
    }

    override fun onChanged(value: T) {
        // invoke returns Unit, never null, so the screen branch runs only when no lambda was
        // given. A screen that is not a Receiver drops the value.
        onValue?.invoke(value) ?: (screen as? Receiver)?.onStateObserved(which, value)
    }
}
