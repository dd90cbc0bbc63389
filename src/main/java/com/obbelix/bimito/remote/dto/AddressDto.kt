/*
 * Describes one address record with customer, location and contact fields, all nullable and
 * defaulting to null.
 */
package com.obbelix.bimito.remote.dto

import com.obbelix.bimito.remote.dto.Model

/**
 * lat and lng are strings, so callers must parse them before numeric use; city and province come
 * as both names and integer IDs.
 */
data class AddressDto(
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
): Model
