/*
 * Declares the Retrofit routes for a seller's registration: state check, document submission, the
 * sign-up form and the agreement. The form routes are URL-encoded, so each @Field becomes a
 * key=value pair in the request body.
 */
package com.obbelix.bimito.remote.coreService.marketer.login

import com.obbelix.bimito.domain.usecase.coreService.marketer.login.model.SellerSubmitDocumentEns
import com.obbelix.bimito.remote.dto.marketer.CheckBazaryabStateResponseDto
import com.obbelix.bimito.remote.response.RestResponse
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

/** Endpoints of a seller's ("bazaryab") registration. */
interface RegisterMarketerEndPoint {

    @GET("api/marketer/state")
    suspend fun checkBazaryabState(): Response<RestResponse<CheckBazaryabStateResponseDto>>

    /**
     * The payload is typed as the domain model SellerSubmitDocumentEns directly, so no DTO mapping
     * sits between the answer and the domain.
     */
    @PUT("api/marketer/submit-document")
    suspend fun putSellerSubmitDocument(): Response<RestResponse<SellerSubmitDocumentEns>>

    /**
     * Every field is nullable, and Retrofit leaves null fields out of the form, so a partly filled
     * form sends only the keys that have values. Booleans are sent as "true" or "false".
     */
    @FormUrlEncoded
    @POST("api/marketer/register")
    suspend fun registerBazaryabNew(
        @Field("firstName") firstName: String?,
        @Field("lastName") lastName: String?,
        @Field("provinceID") provinceID: Int?,
        @Field("cityID") cityID: Int?,
        @Field("nationalID") nationalID: String?,
        @Field("postalCode") postalCode: String?,
        @Field("address") address: String?,
        @Field("shebaNumber") shebaNumber: String?,
        @Field("accountNumber") accountNumber: String?,
        @Field("kargozarInsure") kargozarInsure: Boolean?,
        @Field("kargozarCode") kargozarCode: String?,
        @Field("kargozarInsureCompanyIDs") kargozarInsureCompanyIDs: String?,
        @Field("branchInsure") branchInsure: Boolean?,
        @Field("branchCode") branchCode: String?,
        @Field("branchInsureCompanyID") branchInsureCompanyID: String?,
    ): Response<RestResponse<Any>>

    /**
     * Sends the agreement as a single form field named agreement.
     */
    @FormUrlEncoded
    @PUT("api/marketer/agreement")
    suspend fun setAgreement(@Field("agreement") agreement: String): Response<RestResponse<Any>>
}
