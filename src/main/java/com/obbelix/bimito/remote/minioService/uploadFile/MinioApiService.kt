/*
 * Adapts remote document endpoints into domain models. Each override wraps one call on
 * MinioService or DocumentTypesEndPoint in a call helper inherited from AbstractApiService, reads
 * the wrapper's nullable data, and copies its fields into a domain object. When data is absent,
 * the single-object methods still return objects whose fields are all null, while getDocumentTypes
 * returns null. The two injected services hold no state of their own, and no method depends on
 * another having run first. Tokens are passed through to the services unchanged.
 */
package com.obbelix.bimito.remote.minioService.uploadFile

import com.obbelix.bimito.domain.usecase.BasicResponseEns
import com.obbelix.bimito.domain.usecase.minioService.getmarketerdocument.model.MarketerDocumentResponseEns
import com.obbelix.bimito.domain.usecase.minioService.specificFile.model.LinkEns
import com.obbelix.bimito.domain.usecase.minioService.specificFile.model.SpecificFileResponseEns
import com.obbelix.bimito.domain.usecase.minioService.uploadFile.model.DocumentTypesResponseEns
import com.obbelix.bimito.domain.usecase.minioService.uploadFile.model.Picture
import com.obbelix.bimito.domain.usecase.minioService.uploadFile.model.UploadAccessResponseEns
import com.obbelix.bimito.remote.AbstractApiService
import com.obbelix.bimito.remote.dto.BasicResponseDto
import com.obbelix.bimito.remote.dto.minio.UploadAccessRequestDto
import com.obbelix.bimito.remote.minioService.uploadFile.MinioApiHolder
import com.obbelix.bimito.remote.minioService.uploadFile.DocumentTypesEndPoint
import com.obbelix.bimito.common.extensions.mapBasicResponse
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import com.obbelix.bimito.remote.minioService.uploadFile.MinioService
import java.io.File

class MinioApiService(
    private val minioService: MinioService,
    private val documentTypesEndPoint: DocumentTypesEndPoint

) : AbstractApiService(), MinioApiHolder {
    override suspend fun getDocumentTypes(modelType: String?): List<DocumentTypesResponseEns>? {
        val result = listApiCall { documentTypesEndPoint.getDocumentTypes(modelType) }
        // A null data payload yields null, not an empty list, so callers must handle both cases.
        // Each DTO maps one-to-one, in order.
        return result.data?.map { dto ->
            DocumentTypesResponseEns(
                dto.modelID,
                dto.receiptID,
                dto.customerID,
                dto.fileModelID,
                dto.title,
                dto.caption,
                dto.optional,
                dto.viewOnly
            )
        }
    }

    override suspend fun getMarketerDocuments(
        modelId: Int?,
        fileModelId: Long?
    ): MarketerDocumentResponseEns {

        val result = apiCall {
            minioService.getMarketerDocuments(
                modelId = modelId,
                fileModelId = fileModelId
            )
        }
        val data = result.data
        // This always returns a non-null object. If the call produced no data, every field is
        // null, so callers cannot tell a missing document from a failed call by the return value
        // alone.
        return MarketerDocumentResponseEns(
            createdAt = data?.createdAt,
            fileModelID = data?.fileModelID,
            modelID = data?.modelID,
            modelType = data?.modelType,
            title = data?.title
        )
    }


    override suspend fun getUploadAccess(
        modelType: String?,
        modelId: Long?,
        fileModelId: Int?,
        receiptId: Long?
    ): UploadAccessResponseEns {
        val result = apiCall {
            minioService.getUploadAccess(
                uploadAccessRequestDto = UploadAccessRequestDto(
                    fileModelID = fileModelId,
                    customerID = receiptId?.toInt(),
                    modelID = modelId?.toInt(),
                    receiptID = modelType?.toInt()
                )
            )
        }
        return UploadAccessResponseEns(
            result.data?.fileModelID,
            result.data?.modelID,
            result.data?.token
        )
    }


    override suspend fun insureVerifyDocuments(token: String?): BasicResponseEns {
        val result = messageApiCall {
            documentTypesEndPoint
                .insureVerifyDocuments(token)
        }
        // The raw data is passed to mapBasicResponse even when it is null.
        return mapBasicResponse(result.data)
    }

    override suspend fun specificFile(
        filemodelId: Int?,
        modelId: Int?
    ): SpecificFileResponseEns {
        val result = messageApiCall {
            minioService.getSpecificFile(
                modelType = filemodelId,
                fileModelId = modelId
            )
        }
        val data = result.data
        // The list starts empty, so a null payload or null links gives an empty list rather than
        // null.
        val links = ArrayList<LinkEns>()
        data?.links?.let { linkDtos ->
            for (link in linkDtos) {
                // A null entry in the DTO list is kept as a LinkEns with every field null, so the
                // output list has the same length as the input.
                links.add(LinkEns(link?.caption, link?.address, link?.contentType, link?.extension))
            }
        }
        return SpecificFileResponseEns(
            data?.fileModelID,
            data?.modelID,
            data?.title,
            links,
            data?.message,
            data?.messageCode
        )
    }

    override suspend fun uploadFile(token: String?, picture: Picture): BasicResponseDto? {

        return apiCall {
            // picture.thumbnail is used as a filesystem path, and its file is the one uploaded.
            val file = File(picture.thumbnail)
            val reqFile = RequestBody.create(
                "multipart/form-data".toMediaTypeOrNull(),
                file
            )

            // File name is made unique with the current time
            val body = MultipartBody.Part.createFormData(
                "file",
                "compress${System.currentTimeMillis()}",
                reqFile
            )

            // The part is sent under the form field name "file", and the third argument is always
            // null here. The method returns the wrapper's data, which may be null.
            minioService.uploadFile(
                token,
                body,
                null
            )
        }.data

    }


}
