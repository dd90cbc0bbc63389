/*
 * Reads the wallet balance over Retrofit.
 */
package com.obbelix.bimito.remote.coreService.bimitoCommonApis

import com.obbelix.bimito.remote.dto.BalanceResponseDto
import retrofit2.Response
import retrofit2.http.GET

/** Endpoints of the wallet service. */
interface WalletApi {

    /**
     * Returns the DTO directly, not wrapped in RestResponse.
     */
    @GET("api/wallet/balance")
    suspend fun balance(): Response<BalanceResponseDto>
}
