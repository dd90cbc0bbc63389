/*
 * Holds an address the server returns, read with Moshi, whose Json annotation the import renames
 * to JsonName, and typed as a ResponseModel.
 */
package com.obbelix.bimito.remote.dto

import com.squareup.moshi.Json as JsonName

import com.obbelix.bimito.remote.dto.ResponseModel

data class AddressResponseDto(
    @field:JsonName("id")
    var id: Long? = null,
    @field:JsonName("customerID")
    val customerID: Long? = null,
    @field:JsonName("customerName")
    val customerName: String? = null,
    @field:JsonName("mobilePhoneNumber")
    val mobilePhoneNumber: String? = null,
    @field:JsonName("phoneNumber")
    val phoneNumber: String? = null,
    @field:JsonName("provinceID")
    val provinceID: Int? = null,
    @field:JsonName("province")
    val province: String? = null,
    @field:JsonName("cityID")
    val cityID: Int? = null,
    @field:JsonName("city")
    val city: String? = null,
    @field:JsonName("district")
    val district: String? = null,
    @field:JsonName("address")
    val address: String? = null,
    @field:JsonName("zipCode")
    val zipCode: String? = null,
    @field:JsonName("lat")
    val lat: Double? = null,
    @field:JsonName("lng")
    val lng: Double? = null,
) : ResponseModel
