/*
 * Routes each value of an observed stream. Throwable and ErrorState values become a toast with
 * their message. Every other value, null included, reaches the screen only when it implements
 * Receiver, and is dropped otherwise.
 */
package com.obbelix.bimito.presentation.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.common.extensions.showToast

/**
 * Observer a screen attaches to one of its view model's LiveData: a value that is an error (a
 * [Throwable] or an [ErrorState]) is shown to the user as a toast; any other value is handed to
 * the screen when it implements [Receiver], which decides what the value means for it.
 */
class ErrorObserver<T>(private val screen: Fragment) : Observer<T> {

    /** A screen that acts on the values an [ErrorObserver] sees. */
    fun interface Receiver {
        /**
         * The value arrives untyped, so the receiver casts it to what it expects.
         */
        fun onObserved(value: Any?)
    }

    override fun onChanged(value: T) {
        when (value) {
            is Throwable -> screen.showToast(value.message)
            is ErrorState -> screen.showToast(value.message)
            else -> (screen as? Receiver)?.onObserved(value)
        }
    }
}
