/*
 * Maps any error to an ErrorState by its type and passes the given status code through unchanged.
 */
package com.obbelix.bimito.common.exception

import com.obbelix.bimito.domain.exception.NetworkException
import java.io.IOException

/**
 * Fallback mapping for errors no decorator knows: the server's own message for a
 * [NetworkException], a connection message for I/O failures, and a general message otherwise.
 */
class DefaultErrorMapper : ErrorMapper {

    /**
     * A NetworkException with a null or blank message gets the general text, carries its detail as
     * subCode and keeps retryable false. I/O and all other failures are marked retryable.
     */
    override fun toExceptionInfo(exception: Throwable, code: Int?): ErrorState = when (exception) {
        is NetworkException -> ErrorState(
            message = exception.message?.takeIf { it.isNotBlank() } ?: GENERAL_MESSAGE,
            code = code,
            subCode = exception.detail,
        )
        is IOException -> ErrorState(message = CONNECTION_MESSAGE, code = code, retryable = true)
        else -> ErrorState(message = GENERAL_MESSAGE, code = code, retryable = true)
    }

    companion object {
        const val GENERAL_MESSAGE = "خطایی رخ داد، دوباره تلاش کنید"
        const val CONNECTION_MESSAGE = "ارتباط با سرور برقرار نشد، اتصال اینترنت را بررسی کنید"
    }
}
