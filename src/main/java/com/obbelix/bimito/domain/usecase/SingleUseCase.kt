/*
 * Runs a task that maps a request to a DataResult of Res on the inherited useCaseScope, and
 * reports the outcome through response callbacks typed to Res. perform throws
 * UseCaseAlreadyDisposedException once disposed; otherwise it configures response and launches
 * without waiting for the result.
 */
package com.obbelix.bimito.domain.usecase

import com.obbelix.bimito.domain.DataResult
import com.obbelix.bimito.domain.usecase.BaseUseCase as EmptyResult
import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.domain.exception.UseCaseAlreadyDisposedException
import kotlinx.coroutines.launch

abstract class SingleUseCase<Req, Res> : EmptyResult<Res>() {

    // Runs the task in the use case scope and reports success or error, then completion.
    private fun launchTask(t: Req) {
        response?.isRunning = true
        useCaseScope.launch {
            try {
                val result = task(t)
                response?.onSuccess?.invoke(result)
            } catch (e: Throwable) {
                response?.onError?.invoke(e)
            }
            response?.isRunning = false
            response?.onComplete?.invoke()
        }
    }

    fun perform(request: Req, func: (PerformBuilder<Res>.() -> Unit)) {
        if (disposed) {
            throw UseCaseAlreadyDisposedException(this::class)
        }
        response?.func()
        launchTask(request)
    }

    abstract suspend fun task(request: Req): DataResult<Res>
}
