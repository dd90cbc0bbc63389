/*
 * Declares the Retrofit routes for the user's insurance lists; results come wrapped in Response,
 * so HTTP errors arrive as values rather than exceptions.
 */
package com.obbelix.bimito.remote

import com.obbelix.bimito.remote.dto.MyExtendInsuresResponseDto
import com.obbelix.bimito.remote.dto.MyInsuranceResponseDto
import com.obbelix.bimito.remote.response.RestResponse
import retrofit2.Response
import retrofit2.http.GET

/**
 * Endpoints of the user-insurances service. Both need the user's access token, which the HTTP
 * client's authenticator attaches after the server's 401.
 */
interface UserInsurancesEndpoint {

    /**
     * List items are nullable, so each one needs a null check when it is mapped.
     */
    @GET("api/user-insurances/my-insures")
    suspend fun getMyInsures(): Response<RestResponse<List<MyInsuranceResponseDto?>>>

    @GET("api/user-insurances/extendable-receipts")
    suspend fun getExtendableReceipts(): Response<RestResponse<List<MyExtendInsuresResponseDto?>>>
}
