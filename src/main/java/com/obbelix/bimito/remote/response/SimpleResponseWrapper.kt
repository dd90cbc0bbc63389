/*
 * Has the same three cases as ResponseWrapper, but here Success holds only data, with no separate
 * message.
 */
package com.obbelix.bimito.remote.response

/**
 * Outcome of a call whose body is itself the answer (an [ApiResponse]), see SimpleCallAdapter.
 */
sealed class SimpleResponseWrapper<out T> {
    class Success<out T>(val data: T?) : SimpleResponseWrapper<T>()
    class Error<out T>(val exception: Exception) : SimpleResponseWrapper<T>()
    class Complete<out T> : SimpleResponseWrapper<T>()
}
