/*
 * Each use case instance owns its own scope and callbacks. Once dispose has run, the instance is
 * finished, and further runs need a new instance.
 */
package com.obbelix.bimito.domain.usecase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * Common state of every use case: the callbacks of the current run ([response]), the scope the
 * task runs in (main thread, so callbacks reach the view model there; one failed run does not
 * cancel the others) and the disposed flag set by [dispose].
 */
abstract class BaseUseCase<T> {

    /**
     * Starts as an empty builder, not null. It becomes null only in dispose, so code that reads it
     * afterwards sees null.
     */
    var response: PerformBuilder<T>? = PerformBuilder()

    val useCaseScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    var disposed: Boolean = false
        private set

    /** Cancels running work and drops the callbacks; later perform calls throw. */
    fun dispose() {
        disposed = true
        response = null
        // Cancelling the SupervisorJob cancels every child coroutine, and a cancelled scope starts
        // no new ones.
        useCaseScope.cancel()
    }
}
