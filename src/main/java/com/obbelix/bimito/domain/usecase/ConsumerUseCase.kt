/*
 * Runs a task that takes a request and yields a TaskResult, launched on the inherited
 * useCaseScope, with outcomes sent to callbacks on the inherited response. perform checks disposal
 * first, then applies the caller's configuration, then passes the request unchanged into the
 * coroutine.
 */
package com.obbelix.bimito.domain.usecase

import com.obbelix.bimito.domain.usecase.BaseUseCase as EmptyResult
import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.domain.TaskResult
import com.obbelix.bimito.domain.exception.UseCaseAlreadyDisposedException
import kotlinx.coroutines.launch

abstract class ConsumerUseCase<Req> : EmptyResult<Any>() {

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
            // If response is null, every callback and the running flag are skipped, yet the task
            // still runs.
            response?.isRunning = false
            response?.onComplete?.invoke()
        }
    }

    fun perform(request: Req, func: (PerformBuilder<Any>.() -> Unit)) {
        if (disposed) {
            throw UseCaseAlreadyDisposedException(this::class)
        }
        response?.func()
        launchTask(request)
    }

    abstract suspend fun task(request: Req): TaskResult
}
