package com.obbelix.bimito.common.exception

import com.obbelix.bimito.domain.exception.NetworkException
import javax.inject.Inject

/**
 * The app's exception decorator, injected into the view models: keeps the server's message,
 * status code and detail of a [NetworkException]; everything else goes to [DefaultErrorMapper].
 */
class PresentationExceptionDecoratorImpl @Inject constructor() : PresentationExceptionDecorator() {

    override fun createExceptionInfo(exception: Throwable, code: Int?): ErrorState? =
        (exception as? NetworkException)?.takeIf { !it.message.isNullOrBlank() }?.let {
            ErrorState(message = it.message.orEmpty(), code = code, subCode = it.detail)
        }
}
