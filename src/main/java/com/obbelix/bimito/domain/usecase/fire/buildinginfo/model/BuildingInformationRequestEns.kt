/*
 * Groups a building-information request's identity, contact, address and building fields into one
 * mutable data object.
 */
package com.obbelix.bimito.domain.usecase.fire.buildinginfo.model

/**
 * All properties default to null, so fields can be set one by one; only floors is an Int.
 */
data class BuildingInformationRequestEns(
    var receiptID: String? = null,
    var name: String? = null,
    var nationalID: String? = null,
    var mobilePhone: String? = null,
    var birthDay: String? = null,
    var phoneNumber: String? = null,
    var zipCode: String? = null,
    var address: String? = null,
    var flatNumber: String? = null,
    var floorNumber: String? = null,
    var floors: Int? = null,
    var streetNumber: String? = null,
    var oldExpireDate: String? = null,
    var usage: String? = null,
)
