/*
 * Holds one passenger's identity, contact, passport and age-category details, tied to a receipt by
 * ID, as a mutable value type with fourteen nullable fields.
 */
package com.obbelix.bimito.domain.usecase.travel.payment.model

/**
 * No field has a default, so every constructor call must pass all fourteen values, using null
 * where one is unknown.
 */
data class TravelPassengersEns(
    var passengerAgeTitle: String?,
    var passengerID: Int?,
    var name: String?,
    var phoneHomeNumber: String?,
    var receiptID: Int?,
    var visaType: Int?,
    var mobilePhoneNumber: String?,
    var email: String?,
    var passengerAgeID: Int?,
    var address: String?,
    var latinName: String?,
    var birthDate: String?,
    var passportNumber: String?,
    var nationalID: String?
)
