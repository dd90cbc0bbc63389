/*
 * Carries one passenger's details, tied to a receipt, for a request.
 */
package com.obbelix.bimito.remote.dto.travel

import com.obbelix.bimito.remote.dto.Dto

/**
 * Receipt and age fields are fixed at construction, while the personal fields are var and can be
 * set afterwards.
 */
data class PassengersRequestDto(
    val receiptID: String,
    val passengerAgeID: Int,
    val passengerAgeTitle: String,
    var firstName:String,
    var lastName:String,
    var phoneHomeNumber:String,
    var mobilePhoneNumber:String,
    var email:String,
    var address:String,
    var firstNameLatin:String,
    var lastNameLatin:String,
    var gender:Int,
    var birthDate:String,
    var passportNumber:String,
    var nationalID:String,
    var visaType:Int
):Dto
