/*
 * Bundles the choices a travel price request needs, mostly single ids plus lists of country and
 * passenger-age ids; only rescuerID may be omitted, defaulting to null.
 */
package com.obbelix.bimito.remote.dto.travel

import com.obbelix.bimito.remote.dto.BaseDto as inquiryEndPoint

data class TravelPriceRequestDto(
    var companyID: Int,
    var durationID: Int,
    var issueType: String,
    var countriesID: List<Int>,
    var passengerAgeIDs: List<Int>,
    var zoneID: Int,
    val marketer: Boolean,
    var rescuerID: Int? = null,
): inquiryEndPoint
