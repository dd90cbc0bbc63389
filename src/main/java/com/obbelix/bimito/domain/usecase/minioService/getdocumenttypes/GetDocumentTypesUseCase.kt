/*
 * Loads the list of document types for a string input from the upload-file repository and wraps
 * that list in a DataResult for the SingleUseCase base.
 */
package com.obbelix.bimito.domain.usecase.minioService.getdocumenttypes

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SingleUseCase
import com.obbelix.bimito.domain.usecase.minioService.uploadFile.model.DocumentTypesResponseEns
import com.obbelix.bimito.domain.usecase.minioService.uploadFile.repository.UploadFileRepository

class GetDocumentTypesUseCase(
    private val uploadFileRepository: UploadFileRepository
) : SingleUseCase<String, List<DocumentTypesResponseEns>>() {

    /**
     * Nothing is filtered or checked here: an empty list is wrapped as it is, and repository
     * exceptions pass straight through.
     */
    override suspend fun task(input: String): Result2<List<DocumentTypesResponseEns>> {
        val getDocumentTypes = uploadFileRepository.getDocumentTypes(input)
        return Result2(getDocumentTypes)
    }
}
