/*
 * Has one required method, toExceptionInfo. Every other member, on the instance or the companion,
 * forwards to it with no status code, so implementers write only that method and callers may use
 * any of the names.
 */
package com.obbelix.bimito.common.exception

/**
 * Turns a thrown error into the [ErrorState] a screen shows.
 */
interface ErrorMapper {

    /**
     * The null default for code applies whenever the call goes through this interface type,
     * because an override cannot declare its own default.
     */
    fun toExceptionInfo(exception: Throwable, code: Int? = null): ErrorState

    /** Same as [toExceptionInfo] with no status code. */
    fun decorate(exception: Throwable): ErrorState = toExceptionInfo(exception)

    /** Same as [toExceptionInfo] with no status code. */
    fun toErrorState(exception: Throwable): ErrorState = toExceptionInfo(exception)

    companion object {
        /** Maps [exception] with [mapper]. */
        fun map(mapper: ErrorMapper, exception: Throwable): ErrorState = mapper.toExceptionInfo(exception)

        /** Same as [map]. */
        fun toErrorState(mapper: ErrorMapper, exception: Throwable): ErrorState = map(mapper, exception)

        /** Same as [map] (the fire order's spelling). */
        fun mapError(mapper: ErrorMapper, exception: Throwable): ErrorState = map(mapper, exception)

        /** Same as [map] (the fire building information's spelling). */
        fun asErrorState(mapper: ErrorMapper, exception: Throwable): ErrorState = map(mapper, exception)
    }
}
