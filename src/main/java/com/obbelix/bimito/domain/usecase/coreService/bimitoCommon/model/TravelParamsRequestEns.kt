package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model

/**
 * Request parameters for a travel insurance query. Only marketer is immutable; the rest may be
 * reassigned before sending.
 */
data class TravelParamsRequestEns(
    val marketer:Boolean,
    var companyID: Int,
    var issueType: String,
    var zoneID: Int,
    var durationID: Int,
    var countriesID: List<Int>,
    var passengerAgeIDs: List<Int>,
    /** The rescuer (assistance) company of the chosen offer. */
    var rescuerID: Int? = null,
)
