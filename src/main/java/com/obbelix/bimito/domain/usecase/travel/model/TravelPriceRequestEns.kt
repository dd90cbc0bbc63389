/*
 * Immutable request value: the country, duration and passenger age ids are required, while
 * requestId and rescuerId may be null.
 */
package com.obbelix.bimito.domain.usecase.travel.model

data class TravelPriceRequestEns(
    val countriesId: List<Int>,
    val durationId: Int,
    val marketer: Boolean,
    val passengerAgeIds: List<Int>,
    val requestId: String?,
    val rescuerId: Int?
)
