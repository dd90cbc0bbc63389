/*
 * Holds one travel cover's duration, zone and rescuer as id-title pairs, with its total price,
 * price details, countries and passengers, mapped from JSON by Moshi.
 */
package com.obbelix.bimito.remote.dto.travel.payment.model

import com.squareup.moshi.Json as h_2

/**
 * Each property is a nullable var, so a missing key yields null; countryData and travelPassengers
 * are lists of other mapped classes.
 */
data class DetailedAttribute(
	@h_2(name = "durationID")
        var durationID : Int?,

	@h_2(name = "durationTitle")
        var durationTitle : String?,

	@h_2(name = "zoneID")
        var zoneID : Int?,

	@h_2(name = "zoneTitle")
        var zoneTitle : String?,

	@h_2(name = "rescuerID")
        var rescuerID : Int?,

	@h_2(name = "rescuerTitle")
        var rescuerTitle : String?,

	@h_2(name = "coverTotalPrice")
        var coverTotalPrice : Int?,

	@h_2(name = "priceData")
        var priceData : PriceData?,

	@h_2(name = "countryData")
        var countryData : List<CountryData>?,

	@h_2(name = "travelPassengers")
        var travelPassengers : List<TravelPassengers>?,
)
