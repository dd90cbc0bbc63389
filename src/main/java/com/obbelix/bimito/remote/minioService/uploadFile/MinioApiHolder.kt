/*
 * The repository calls the file-storage service through this interface, which speaks in the domain
 * Ens types except for uploadFile, which returns the remote BasicResponseDto. Every method is
 * suspend, so callers run it inside a coroutine.
 */
package com.obbelix.bimito.remote.minioService.uploadFile

import com.obbelix.bimito.domain.usecase.BasicResponseEns
import com.obbelix.bimito.domain.usecase.minioService.getmarketerdocument.model.MarketerDocumentResponseEns
import com.obbelix.bimito.domain.usecase.minioService.specificFile.model.SpecificFileResponseEns
import com.obbelix.bimito.domain.usecase.minioService.uploadFile.model.DocumentTypesResponseEns
import com.obbelix.bimito.domain.usecase.minioService.uploadFile.model.Picture
import com.obbelix.bimito.domain.usecase.minioService.uploadFile.model.UploadAccessResponseEns
import com.obbelix.bimito.remote.dto.BasicResponseDto

/** Remote source of the file-storage (minio) service: document types, upload access and upload, files, verification. */
interface MinioApiHolder {
    suspend fun getDocumentTypes(modelType: String?): List<DocumentTypesResponseEns>?
    suspend fun getMarketerDocuments(modelId: Int?, fileModelId: Long?): MarketerDocumentResponseEns
    /**
     * Each id is nullable, and each is passed through as given.
     */
    suspend fun getUploadAccess(modelType: String?, modelId: Long?, fileModelId: Int?, receiptId: Long?): UploadAccessResponseEns
    suspend fun insureVerifyDocuments(token: String?): BasicResponseEns
    suspend fun specificFile(filemodelId: Int?, modelId: Int?): SpecificFileResponseEns
    /**
     * token is the value getUploadAccess handed out; it is sent as the upload-token header of
     * MinioService.uploadFile.
     */
    suspend fun uploadFile(token: String?, picture: Picture): BasicResponseDto?
}
