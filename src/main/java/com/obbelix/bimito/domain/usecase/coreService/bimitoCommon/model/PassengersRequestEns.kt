/*
 * Holds one passenger's details for a request, linked to a receipt ID and a passenger age ID and
 * title.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model

/**
 * The receipt and age fields are fixed once built, while every personal field is var and can be
 * filled in or edited later.
 */
data class PassengersRequestEns(
        val receiptID: String,
        val passengerAgeID: Int,
        val passengerAgeTitle: String,
        var firstName: String,
        var lastName: String,
        var phoneHomeNumber: String,
        var mobilePhoneNumber: String,
        var email: String,
        var address: String,
        var firstNameLatin: String,
        var lastNameLatin: String,
        var gender: Int,
        var birthDate: String,
        var passportNumber: String,
        var nationalID: String,
        var visaType: Int
)
