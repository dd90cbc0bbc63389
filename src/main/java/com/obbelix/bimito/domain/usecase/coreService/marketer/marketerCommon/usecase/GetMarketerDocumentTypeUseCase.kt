/*
 * Supplier use case that takes no input. It calls MarketerCommonRepository once and wraps the full
 * document type list in a DataResult.
 */
package com.obbelix.bimito.domain.usecase.coreService.marketer.marketerCommon.usecase

import com.obbelix.bimito.domain.DataResult as Result

import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.coreService.marketer.marketerCommon.model.MarketerDocumentTypeResponseEns
import com.obbelix.bimito.domain.usecase.coreService.marketer.marketerCommon.repository.MarketerCommonRepository

class GetMarketerDocumentTypeUseCase(private val marketerCommonRepository: MarketerCommonRepository) :SupplierUseCase<List<MarketerDocumentTypeResponseEns>>(){
    override suspend fun task(): Result<List<MarketerDocumentTypeResponseEns>> {
        // No filtering or mapping happens here. An empty list from the repository is wrapped as
        // is, and exceptions from the call are not caught in task.
        return Result(marketerCommonRepository.getMarketerDocumentTypes())
    }
}
