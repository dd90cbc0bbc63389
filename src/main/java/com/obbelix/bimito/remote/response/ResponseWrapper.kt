/*
 * Sealed, so a when over it is exhaustive across three cases; out T lets a wrapper of a subtype
 * stand for its supertype.
 */
package com.obbelix.bimito.remote.response

/**
 * Outcome of one call as the call adapters report it: data with its message, an exception, or
 * Complete when the server answered without an envelope to read.
 */
sealed class ResponseWrapper<out T> {
    class Success<out T>(val data: T?, val message: String? = null) : ResponseWrapper<T>()
    class Error<out T>(val exception: Exception) : ResponseWrapper<T>()
    /**
     * Complete carries neither data nor an exception.
     */
    class Complete<out T> : ResponseWrapper<T>()
}
