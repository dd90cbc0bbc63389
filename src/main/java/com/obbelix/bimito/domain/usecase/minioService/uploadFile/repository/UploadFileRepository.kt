/*
 * Declares the suspending data contract for marketer documents, single files, upload access,
 * document types and document verification. Use cases such as InsureVerifyDocuments and
 * UploadFileUseCase depend on this interface, not on a concrete source.
 */
package com.obbelix.bimito.domain.usecase.minioService.uploadFile.repository

import com.obbelix.bimito.domain.usecase.BasicResponseEns
import com.obbelix.bimito.domain.usecase.minioService.getmarketerdocument.model.MarketerDocumentResponseEns
import com.obbelix.bimito.domain.usecase.minioService.specificFile.model.SpecificFileResponseEns
import com.obbelix.bimito.domain.usecase.minioService.uploadFile.model.DocumentTypesResponseEns
import com.obbelix.bimito.domain.usecase.minioService.uploadFile.model.UploadAccessResponseEns

interface UploadFileRepository {
    suspend fun getMarketerDocuments(
        modelId: Int?,
        marketerId: Long?
    ): MarketerDocumentResponseEns

    suspend fun specificFile(modelId: Int? ,fileId: Int?): SpecificFileResponseEns

    /**
     * Every parameter is nullable; UploadFileUseCase passes the request's receiptId as uploadToken
     * and forwards the other fields in this order.
     */
    suspend fun getUploadAccess(
        uploadToken: String?,modelID: Long?,fileModelID: Int?,customerID: Long?,optional: Boolean?,title: String?,uri: String?
    ): UploadAccessResponseEns

    /**
     * Unlike the other lookups, the model id here is a non-null String, and the result is a list.
     */
    suspend fun getDocumentTypes(modelId: String): List<DocumentTypesResponseEns>

    suspend fun insureVerifyDocuments(tracId:String):BasicResponseEns


}
