/*
 * Holds an address body sent to the server and written with Gson, whose SerializedName annotation
 * the import renames to JsonName; each property maps to the JSON key in its annotation.
 */
package com.obbelix.bimito.remote.dto

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Every field defaults to null, so callers can set only what a request needs, and Gson's default
 * settings leave null fields out of the JSON.
 */
data class AddressRequestDto(
    @JsonName("address") val address: String? = null,
    @JsonName("city") val city: String? = null,
    @JsonName("cityID") val cityID: Int? = null,
    @JsonName("customerID") val customerID: Long? = null,
    @JsonName("customerName") val customerName: String? = null,
    @JsonName("district") val district: Int? = null,
    @JsonName("id") val id: Long? = null,
    @JsonName("lat") val lat: String? = null,
    @JsonName("lng") val lng: String? = null,
    @JsonName("mobilePhoneNumber") val mobilePhoneNumber: String? = null,
    @JsonName("phoneNumber") val phoneNumber: String? = null,
    @JsonName("province") val province: String? = null,
    @JsonName("provinceID") val provinceID: Int? = null,
    @JsonName("zipCode") val zipCode: String? = null,
)
