/*
 * Carries the same fields as AddressEns, but every one defaults to null.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model

/**
 * Defaults let callers set only the fields they have, by named arguments; unset ones stay null.
 */
data class AddressRequestEns (
    val address: String? = null,
    val city: String? = null,
    val cityID: Int? = null,
    val customerID: Long? = null,
    val customerName: String? = null,
    val district: Int? = null,
    val id: Long? = null,
    val lat: String? = null,
    val lng: String? = null,
    val mobilePhoneNumber: String? = null,
    val phoneNumber: String? = null,
    val province: String? = null,
    val provinceID: Int? = null,
    val zipCode: String? = null
)
