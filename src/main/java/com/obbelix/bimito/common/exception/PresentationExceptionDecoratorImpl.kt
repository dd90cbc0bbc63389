/*
 * Turns a NetworkException that has a message into an ErrorState, and reports a refused session on
 * a shared event.
 */
package com.obbelix.bimito.common.exception

import com.obbelix.bimito.domain.exception.NetworkException
import com.obbelix.bimito.presentation.base.EventLiveData
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's exception decorator, injected into the view models: keeps the server's message,
 * status code and detail of a [NetworkException]; everything else goes to [DefaultErrorMapper].
 * One instance serves the whole app, so the host activity hears every refused session.
 */
@Singleton
class PresentationExceptionDecoratorImpl @Inject constructor() : PresentationExceptionDecorator() {

    /**
     * A session the backend refused: a 401/403 the call adapters turn into a [NetworkException]
     * once the token refresh has given up. The host activity then signs out and opens the log-in flow.
     */
    val sessionRefused = EventLiveData<Unit>()

    /**
     * Returns null for any error that is not a NetworkException, and for one with a null or blank
     * message.
     */
    override fun createExceptionInfo(exception: Throwable, code: Int?): ErrorState? =
        (exception as? NetworkException)?.also {
            // This check runs before the message filter, so a detail of "401" or "403" posts the
            // event even when the result is null. postValue can be called from any thread.
            if (it.detail == "401" || it.detail == "403") sessionRefused.postValue(Unit)
        }?.takeIf { !it.message.isNullOrBlank() }?.let {
            ErrorState(message = it.message.orEmpty(), code = code, subCode = it.detail)
        }
}
