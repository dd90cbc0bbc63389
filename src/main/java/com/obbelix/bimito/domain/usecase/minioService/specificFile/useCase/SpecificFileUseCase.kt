/*
 * Looks up one specific file by passing the request's file-model and model IDs to
 * UploadFileRepository.specificFile, then wraps the repository's response in DataResult unchanged.
 */
package com.obbelix.bimito.domain.usecase.minioService.specificFile.useCase

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SingleUseCase
import com.obbelix.bimito.domain.usecase.minioService.specificFile.model.SpecificFileRequestEns
import com.obbelix.bimito.domain.usecase.minioService.specificFile.model.SpecificFileResponseEns
import com.obbelix.bimito.domain.usecase.minioService.uploadFile.repository.UploadFileRepository

class SpecificFileUseCase(
    private val uploadFileRepository: UploadFileRepository
) : SingleUseCase<SpecificFileRequestEns, SpecificFileResponseEns>() {
    /**
     * The IDs are not checked, so nulls reach the repository as they are, and any exception the
     * repository throws leaves task rather than becoming a DataResult.
     */
    override suspend fun task(ens: SpecificFileRequestEns): Result2<SpecificFileResponseEns> {
        return Result2(
            uploadFileRepository.specificFile(
                ens.fileModelID,
                ens.modelID,
            )
        )
    }
}
