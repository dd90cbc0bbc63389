/*
 * Fronts the file service through a single MinioApiHolder and mostly passes calls through
 * unchanged. getUploadAccess is the exception. It first obtains an upload token and model IDs,
 * then uploads file metadata built from those IDs and the caller's fields, and finally returns a
 * summary assembled locally. The two remote calls must run in that order because the second
 * depends on values returned by the first.
 */
package com.obbelix.bimito.data.minioService

import com.obbelix.bimito.domain.usecase.BasicResponseEns
import com.obbelix.bimito.domain.usecase.minioService.getmarketerdocument.model.MarketerDocumentResponseEns
import com.obbelix.bimito.domain.usecase.minioService.specificFile.model.SpecificFileResponseEns
import com.obbelix.bimito.domain.usecase.minioService.uploadFile.model.DocumentTypesResponseEns
import com.obbelix.bimito.domain.usecase.minioService.uploadFile.model.Picture
import com.obbelix.bimito.domain.usecase.minioService.uploadFile.model.UploadAccessResponseEns
import com.obbelix.bimito.domain.usecase.minioService.uploadFile.repository.UploadFileRepository
import com.obbelix.bimito.remote.minioService.uploadFile.MinioApiHolder

class UploadFileDataRepository(private val minioApiService: MinioApiHolder) : UploadFileRepository {

    override suspend fun getDocumentTypes(id: String): List<DocumentTypesResponseEns> {
        // A null list from the holder is turned into an empty list, so callers can iterate without
        // null checks.
        return minioApiService.getDocumentTypes(id).orEmpty()
    }

    override suspend fun specificFile(id: Int?, type: Int?): SpecificFileResponseEns {
        return minioApiService.specificFile(id, type)
    }

    override suspend fun getMarketerDocuments(
        page: Int?,
        userID: Long?
    ): MarketerDocumentResponseEns {
        return minioApiService.getMarketerDocuments(page, userID)
    }

    override suspend fun getUploadAccess(
        fileName: String?,
        modeId: Long?,
        page: Int?,
        userId: Long?,
        isPrivate: Boolean?,
        description: String?,
        title: String?
    ): UploadAccessResponseEns {
        // fileName, modeId, page and userId shape the access request. description, isPrivate and
        // title are used only in the metadata uploaded below.
        val uploadAccessResponse = minioApiService.getUploadAccess(fileName, modeId, page, userId)
        // The upload's own result is discarded. If this call throws, the exception propagates and
        // no response is built.
        minioApiService.uploadFile(
            uploadAccessResponse.token,
            Picture(
                uploadAccessResponse.modelID,
                userId,
                uploadAccessResponse.fileModelID,
                description,
                isPrivate,
                title
            )
        )
        // The returned summary echoes the access response's IDs and token plus the caller's title,
        // and takes nothing from the upload call.
        return UploadAccessResponseEns(
            uploadAccessResponse.fileModelID,
            uploadAccessResponse.modelID,
            uploadAccessResponse.token,
            title
        )
    }

    override suspend fun insureVerifyDocuments(message: String): BasicResponseEns {
        return minioApiService.insureVerifyDocuments(message)
    }
}
