/*
 * Routes a stream's values by type: states go to the fragment's renderState, and the rest go to
 * its ErrorObserver.Receiver.
 */
package com.obbelix.bimito.presentation.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

/**
 * Observer a screen attaches to a LiveData of its view model: a [UiState] value is rendered with
 * the screen's renderState (for a [BaseFragment] or [BaseBottomSheet]); any other value is handed
 * to the screen when it implements [ErrorObserver.Receiver].
 */
class ViewStateObserver<T>(private val fragment: Fragment) : Observer<T> {

    override fun onChanged(value: T) {
        // A UiState in a fragment that is neither a BaseFragment nor a BaseBottomSheet falls
        // through to the Receiver branch, as do null and all non-state values.
        when {
            value is UiState && fragment is BaseFragment -> fragment.renderState(value)
            value is UiState && fragment is BaseBottomSheet -> fragment.renderState(value)
            else -> (fragment as? ErrorObserver.Receiver)?.onObserved(value)
        }
    }
}
