/*
 * Fetches a marketer document. It takes a MarketerDocumentRequestEns, passes two of its IDs to
 * UploadFileRepository and returns the repository's response wrapped in a DataResult.
 */
package com.obbelix.bimito.domain.usecase.coreService.marketer.marketerCommon.usecase

import com.obbelix.bimito.domain.DataResult as Result

import com.obbelix.bimito.domain.usecase.SingleUseCase
import com.obbelix.bimito.domain.usecase.minioService.getmarketerdocument.model.MarketerDocumentRequestEns
import com.obbelix.bimito.domain.usecase.minioService.getmarketerdocument.model.MarketerDocumentResponseEns
import com.obbelix.bimito.domain.usecase.minioService.uploadFile.repository.UploadFileRepository

/**
 * Although it sits in the marketer package, it depends on the minioService upload repository.
 */
class GetMarketerDocument(private val uploadFileRepository: UploadFileRepository):SingleUseCase<MarketerDocumentRequestEns,MarketerDocumentResponseEns>() {
    override suspend fun task(t: MarketerDocumentRequestEns): Result<MarketerDocumentResponseEns> {
        // Only fileModelID and modelID are forwarded, in that order.
        return Result(uploadFileRepository.getMarketerDocuments(t.fileModelID,t.modelID))
    }
}
