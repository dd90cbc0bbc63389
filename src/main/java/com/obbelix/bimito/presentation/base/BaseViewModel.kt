/*
 * Base view model of the screens: subclasses change [state] and push one-shot values into
 * [events], and the screen observes both. [navigate] is just [sendEvent] with directions, so
 * navigation reaches the screen as an ordinary event value, beside any other event object.
 */
package com.obbelix.bimito.presentation.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.navigation.NavDirections
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator

/**
 * Base of the screens' view models: holds the screen [state] (observed by [BaseFragment], which
 * renders each value) and a stream of one-shot [events]; navigation requests ([NavDirections] or
 * [NavigationEvent]) sent there are carried out by the screen.
 */
abstract class BaseViewModel<S : UiState>(initialState: S) : ViewModel() {

    /** Current screen state; starts as the initial state. */
    val state: MutableLiveData<S> = MutableLiveData(initialState)

    /** Turns errors into something the screen can show; set by subclasses that have one. */
    open var exceptionDecorator: PresentationExceptionDecorator? = null

    /** One-shot events for the screen (navigation and the like). */
    val events: EventLiveData<Any> = EventLiveData()

    /** Sends [event] to the screen; safe to call from any thread. */
    fun sendEvent(event: Any) {
        // postValue hands the value to the main thread, where EventLiveData.setValue marks it
        // pending. Several posts made before that thread runs deliver only the last one.
        events.postValue(event)
    }

    /** Public, so a screen can end the model's work with its view (the passenger name picker does). */
    public override fun onCleared() = super.onCleared()

    /** Asks the screen to navigate with [directions]. */
    fun navigate(directions: NavDirections) {
        sendEvent(directions)
    }
}
