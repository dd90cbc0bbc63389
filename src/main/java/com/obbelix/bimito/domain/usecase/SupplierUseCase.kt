/*
 * Runs a parameterless task that yields a DataResult of Res on the inherited useCaseScope, and
 * reports through callbacks on the inherited response. perform sets isRunning to true before the
 * launch and returns without waiting. Results arrive later through onSuccess or onError, followed
 * by onComplete.
 */
package com.obbelix.bimito.domain.usecase

import com.obbelix.bimito.domain.DataResult
import com.obbelix.bimito.domain.usecase.BaseUseCase as EmptyResult
import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.domain.exception.UseCaseAlreadyDisposedException
import kotlinx.coroutines.launch

abstract class SupplierUseCase<Res> : EmptyResult<Res>() {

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
            response?.isRunning = false
            response?.onComplete?.invoke()
        }
    }

    fun perform(func: (PerformBuilder<Res>.() -> Unit)) {
        if (disposed) {
            throw UseCaseAlreadyDisposedException(this::class)
        }
        response?.func()
        launchTask()
    }

    abstract suspend fun task(): DataResult<Res>
}
