/*
 * Declares the Retrofit calls of the file-storage service that take query, body or multipart input
 * rather than a receipt path. An upload takes two steps: getUploadAccess first, then uploadFile
 * with the returned token in the upload-token header, plus a file part and an optional description
 * part.
 */
package com.obbelix.bimito.remote.minioService.uploadFile

import com.obbelix.bimito.remote.dto.BasicResponseDto
import com.obbelix.bimito.remote.dto.minio.MarketerDocumentResponseDto
import com.obbelix.bimito.remote.dto.minio.SpecificFileResponseDto
import com.obbelix.bimito.remote.dto.minio.UploadAccessRequestDto
import com.obbelix.bimito.remote.dto.minio.UploadAccessResponseDto
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/** Retrofit interface of the file-storage service: upload access, multipart upload, stored files. */
interface MinioService {
    /**
     * Retrofit drops null query values, so a null modelId or fileModelId sends the request without
     * that parameter.
     */
    @GET("api/minio/marketer-document")
    suspend fun getMarketerDocuments(@Query("modelId") modelId: Int?, @Query("fileModelId") fileModelId: Long?): Response<MarketerDocumentResponseDto>

    /**
     * The request DTO is serialized whole as the JSON body.
     */
    @POST("api/minio/upload-access")
    suspend fun getUploadAccess(@Body uploadAccessRequestDto: UploadAccessRequestDto): Response<UploadAccessResponseDto>

    /**
     * Both queries are nullable Ints, and each is left out of the request when it is null.
     */
    @GET("api/minio/file")
    suspend fun getSpecificFile(@Query("modelType") modelType: Int?, @Query("fileModelId") fileModelId: Int?): Response<SpecificFileResponseDto>

    /** [token] is the one getUploadAccess handed out; it names the slot the file goes into. */
    @Multipart
    @POST("api/minio/upload")
    suspend fun uploadFile(@Header("upload-token") token: String?, @Part file: MultipartBody.Part, @Part("description") description: RequestBody?): Response<BasicResponseDto>
}
