/*
 * Collects nullable callback slots that a caller fills in a perform block and a use case fires
 * later. Every slot starts null and may stay null.
 */
package com.obbelix.bimito.domain.usecase

import com.obbelix.bimito.domain.DataResult

/**
 * The callbacks a caller sets in `perform { ... }`. The use case calls [onSuccess] with the result,
 * or [onError] with the failure, then [onComplete]; [isRunning] is true in between. [onResult] is
 * the success handler used when [onSuccess] is not set.
 */
class PerformBuilder<T> {

    /**
     * The getter falls back to onResult. If only onResult is set, reading onSuccess returns it. If
     * both are set, onSuccess wins, and if neither is set, the result is null.
     */
    var onSuccess: ((DataResult<T>) -> Unit)? = null
        get() = field ?: onResult

    var onResult: ((DataResult<T>) -> Unit)? = null

    var onError: ((Throwable) -> Unit)? = null

    var onComplete: (() -> Unit)? = null

    var onCancel: (() -> Unit)? = null

    /**
     * This is a plain field; nothing in this class sets or clears it.
     */
    var isRunning: Boolean = false

    /** Sets [onSuccess] (the `onSuccess { }` form of the callers). */
    fun onSuccess(block: (DataResult<T>) -> Unit) { onSuccess = block }

    /** Sets [onError]; [onFailure] is the same under the other name callers use. */
    fun onError(block: (Throwable) -> Unit) { onError = block }

    fun onFailure(block: (Throwable) -> Unit) { onError = block }

    /** The payload of [result], typed as this builder's result type. */
    @Suppress("UNCHECKED_CAST")
    fun getValue(result: DataResult<*>): T? = result.data as T?
}
