/*
 * Declares the suspending source of marketer document types that GetMarketerDocumentTypeUseCase
 * wraps in a result.
 */
package com.obbelix.bimito.domain.usecase.coreService.marketer.marketerCommon.repository

import com.obbelix.bimito.domain.usecase.coreService.marketer.marketerCommon.model.MarketerDocumentTypeResponseEns

interface MarketerCommonRepository {
    suspend fun  getMarketerDocumentTypes():List<MarketerDocumentTypeResponseEns>
}
