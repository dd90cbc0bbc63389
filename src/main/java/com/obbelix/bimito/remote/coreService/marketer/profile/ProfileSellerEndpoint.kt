/*
 * Declares the Retrofit routes for the seller profile and its contract document type.
 */
package com.obbelix.bimito.remote.coreService.marketer.profile

import com.obbelix.bimito.remote.dto.marketer.MarketerContractDocumentTypeResponseDto
import com.obbelix.bimito.remote.dto.marketer.SellerProfileResponseDto
import com.obbelix.bimito.remote.response.RestResponse
import retrofit2.Response
import retrofit2.http.GET

/** Endpoints of the seller (marketer) profile. */
interface ProfileSellerEndpoint {

    @GET("api/marketer/profile")
    suspend fun profile(): Response<RestResponse<SellerProfileResponseDto>>

    /**
     * Unlike profile above, this answer is not wrapped in RestResponse, so it is unpacked
     * differently.
     */
    @GET("api/marketer/contract-document-type")
    suspend fun sellerContractDocumentType(): Response<MarketerContractDocumentTypeResponseDto>
}
