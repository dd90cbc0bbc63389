/*
 * Declares a suspending sync that returns Any, with no launching or callback handling.
 */
package com.obbelix.bimito.domain.usecase

import com.obbelix.bimito.domain.usecase.BaseUseCase as EmptyResult

abstract class SyncUseCase : EmptyResult<Any>() {

    abstract suspend fun sync(): Any
}
