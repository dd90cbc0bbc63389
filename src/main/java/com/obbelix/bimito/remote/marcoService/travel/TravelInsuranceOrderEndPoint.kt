/*
 * Declares the two travel order calls: one sends the chosen offer as a JSON body and gets back a
 * receipt id, and one posts the passengers of a receipt.
 */
package com.obbelix.bimito.remote.marcoService.travel

import com.obbelix.bimito.remote.dto.BasicResponseDto
import com.obbelix.bimito.remote.dto.travel.Passengers
import com.obbelix.bimito.remote.dto.travel.ReceiptIdDto
import com.obbelix.bimito.remote.dto.travel.TravelPriceRequestDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/** Order endpoints of the travel insurance service: the receipt of the chosen offer and its passengers. */
interface TravelInsuranceOrderEndPoint {

    @POST("api/travel-insurance/receipts")
    suspend fun createUpdateTravelReceipt(@Body travelPrRequestDto: TravelPriceRequestDto): Response<ReceiptIdDto>

    /**
     * requestID is non-null and fills the path, so an id has to be in hand before passengers can
     * be posted.
     */
    @POST("api/travel-insurance/receipts/{requestID}/passengers")
    suspend fun setPassengers(@Path("requestID") requestID: String, @Body requests: Passengers): Response<BasicResponseDto>
}
