/*
 * Immutable value pairing a request id and status with a nullable list of PriceResponse entries.
 */
package com.obbelix.bimito.domain.usecase.travel.model

data class TravelPriceResponseEns(
    val requestId: String?,
    val requestStatus: String?,
    val responses: List<PriceResponse>?
)
