package com.obbelix.bimito.common.exception

import com.obbelix.bimito.common.exception.DefaultErrorMapper
import com.obbelix.bimito.common.exception.ErrorMapper
import com.obbelix.bimito.common.exception.ErrorState

/**
 * Base class for decorators of domain exceptions.
 */
abstract class PresentationExceptionDecorator : ErrorMapper {

    /**
     * Extracts presentation error info from [exception]. If that exception cannot be presented
     * then defaults to [DefaultErrorMapper].
     */
    override fun toExceptionInfo(
        exception: Throwable,
        code: Int?,
    ): ErrorState {
        // Copies only message, code, subCode and retryable into a new ErrorState.
        val info = createExceptionInfo(exception, code)?.let { info ->
            ErrorState(
                message = info.message,
                code = info.code,
                subCode = info.subCode,
                retryable = info.retryable,
            )
        }
        // Any exception the subclass returns null for falls back to the default mapper.
        return info ?: exceptionFactoryException.value.toExceptionInfo(exception, code)
    }

    /**
     * Fallback mapper used when [createExceptionInfo] returns null.
     */
    private val exceptionFactoryException = lazy {
        DefaultErrorMapper()
    }

    /**
     * Extracts presentation error info from [exception]. Returns null if that exception cannot be presented.
     */
    abstract fun createExceptionInfo(exception: Throwable, code: Int?): ErrorState?
}
