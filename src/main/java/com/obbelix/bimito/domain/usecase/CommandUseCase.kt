/*
 * Runs a parameterless task on the inherited useCaseScope and reports its TaskResult through
 * callbacks on the inherited response. perform applies the caller's configuration to response
 * before launching, so the callbacks are set before the coroutine can reach them.
 */
package com.obbelix.bimito.domain.usecase

import com.obbelix.bimito.domain.usecase.BaseUseCase as EmptyResult
import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.domain.TaskResult
import com.obbelix.bimito.domain.exception.UseCaseAlreadyDisposedException
import kotlinx.coroutines.launch

abstract class CommandUseCase : EmptyResult<Any>() {

    // Runs the task in the use case scope and reports success or error, then completion.
    private fun launchTask() {
        response?.isRunning = true
        useCaseScope.launch {
            try {
                val result = task()
                response?.onSuccess?.invoke(result)
            } catch (e: Throwable) {
                response?.onError?.invoke(e)
            }
            // Reached after either branch, so isRunning is cleared and onComplete fires on both
            // success and error.
            response?.isRunning = false
            response?.onComplete?.invoke()
        }
    }

    fun perform(func: (PerformBuilder<Any>.() -> Unit)) {
        if (disposed) {
            throw UseCaseAlreadyDisposedException(this::class)
        }
        response?.func()
        launchTask()
    }

    abstract suspend fun task(): TaskResult
}
