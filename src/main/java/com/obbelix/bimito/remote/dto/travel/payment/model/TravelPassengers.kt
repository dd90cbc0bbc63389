/*
 * Maps one passenger's identity, contact, document and receipt details to and from JSON through
 * Moshi, with one JSON key per property.
 */
package com.obbelix.bimito.remote.dto.travel.payment.model

import com.squareup.moshi.Json as h_2

data class TravelPassengers(
    @field:h_2(name = "passengerAgeTitle")
    var passengerAgeTitle: String?,
    @field:h_2(name = "passengerID")
    var passengerID: Int?,
    @field:h_2(name = "name")
    var name: String?,
    @field:h_2(name = "phoneHomeNumber")
    var phoneHomeNumber: String?,
    @field:h_2(name = "receiptID")
    var receiptID: Int?,
    @field:h_2(name = "visaType")
    var visaType: Int?,
    @field:h_2(name = "mobilePhoneNumber")
    var mobilePhoneNumber: String?,
    @field:h_2(name = "email")
    var email: String?,
    @field:h_2(name = "passengerAgeID")
    var passengerAgeID: Int?,
    @field:h_2(name = "address")
    var address: String?,
    @field:h_2(name = "latinName")
    var latinName: String?,
    @field:h_2(name = "birthDate")
    var birthDate: String?,
    @field:h_2(name = "passportNumber")
    var passportNumber: String?,
    @field:h_2(name = "nationalID")
    var nationalID: String?
)
