/*
 * Declares two receipt-scoped file-storage calls: a GET answered as a bare list, and a PUT whose
 * answer is a BasicResponseDto.
 */
package com.obbelix.bimito.remote.minioService.uploadFile

import com.obbelix.bimito.remote.dto.BasicResponseDto
import com.obbelix.bimito.remote.dto.minio.DocumentTypesResponseDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

/** Retrofit interface: the documents an order needs, and asking for their verification. */
interface DocumentTypesEndPoint {
    /**
     * A null receiptId fails inside Retrofit before any request is sent.
     */
    @GET("api/minio/document-types/{receiptId}")
    suspend fun getDocumentTypes(@Path("receiptId") receiptId: String?): Response<List<DocumentTypesResponseDto>>

    @PUT("api/minio/verify/{receiptId}")
    suspend fun insureVerifyDocuments(@Path("receiptId") receiptId: String?): Response<BasicResponseDto>
}
