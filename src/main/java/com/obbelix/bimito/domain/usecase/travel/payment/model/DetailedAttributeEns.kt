/*
 * Pairs an id with a title for duration, zone and rescuer, beside a total cover price, price data,
 * countries and passengers; all fields are nullable.
 */
package com.obbelix.bimito.domain.usecase.travel.payment.model

import com.obbelix.bimito.domain.usecase.travel.model.PriceData

data class DetailedAttributeEns(
    var durationID: Int?,
    var durationTitle: String?,
    var zoneID: Int?,
    var zoneTitle: String?,
    var rescuerID: Int?,
    var rescuerTitle: String?,
    var coverTotalPrice: Int?,
    var priceData: PriceData?,
    var countryData: List<CountryDataEns>?,
    var travelPassengers: List<TravelPassengersEns>?
)
