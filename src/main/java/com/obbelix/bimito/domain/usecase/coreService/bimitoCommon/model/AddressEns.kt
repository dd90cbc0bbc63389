/*
 * Holds one address record as an immutable data class value.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model

/**
 * No defaults, so every field must be passed explicitly, null included.
 */
data class AddressEns(
    val address: String?,
    val city: String?,
    val cityID: Int?,
    val customerID: Long?,
    val customerName: String?,
    val district: Int?,
    val id: Long?,
    val lat: String?,
    val lng: String?,
    val mobilePhoneNumber: String?,
    val phoneNumber: String?,
    val province: String?,
    val provinceID: Int?,
    val zipCode: String?
)
