/*
 * Holds one address record with optional contact, location and coordinate fields, each defaulting
 * to null so any subset can be supplied.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model

data class AddressResponseEns(
    var id: Long? = null,
    val customerName: String? = null,
    val mobilePhoneNumber: String? = null,
    val phoneNumber: String? = null,
    val provinceID: Int? = null,
    val customerID: Long? = null,
    val province: String? = null,
    val cityID: Int? = null,
    val city: String? = null,
    val district: String? = null,
    val address: String? = null,
    val zipCode: String? = null,
    val lat: Double? = null,
    val lng: Double? = null
)
