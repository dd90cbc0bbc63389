package com.obbelix.bimito.remote.dto.fire.getorderinformation.model

import com.squareup.moshi.Json

import com.obbelix.bimito.remote.dto.Dto

/**
 * Every property is nullable with a null default, so a JSON body that omits any key still
 * deserializes, leaving that field null. Each Json name matches the property name exactly, which
 * means renaming a property must keep its Json name. IDs are Long except buildTypeID, which is
 * Int.
 */
data class GetOrderInformationResponseDto(
    @Json(name = "customerID")
    val customerID: Long? = null,
    @Json(name = "name")
    val name: String? = null,
    @Json(name = "nationalID")
    val nationalID: String? = null,
    @Json(name = "mobilePhone")
    val mobilePhone: String? = null,
    @Json(name = "usage")
    val usage: String? = null,
    @Json(name = "address")
    val address: String? = null,
    @Json(name = "zipCode")
    val zipCode: String? = null,
    @Json(name = "receiptID")
    val receiptID: Long? = null,
    @Json(name = "unit")
    val unit: Int? = null,
    @Json(name = "floors")
    val floors: Int? = null,
    @Json(name = "birthDay")
    val birthDay: String? = null,
    @Json(name = "oldExpireDate")
    val oldExpireDate: String? = null,
    @Json(name = "buildAge")
    val buildAge: Int? = null,
    @Json(name = "city")
    val city: String? = null,
    @Json(name = "cityID")
    val cityID: Long? = null,
    @Json(name = "province")
    val province: String? = null,
    @Json(name = "provinceID")
    val provinceID: Long? = null,
    @Json(name = "phoneNumber")
    val phoneNumber: String? = null,
    @Json(name = "streetNumber")
    val streetNumber: String? = null,
    @Json(name = "floorNumber")
    val floorNumber: String? = null,
    @Json(name = "flatNumber")
    val flatNumber: String? = null,
    @Json(name = "buildType")
    val buildType: String? = null,
    @Json(name = "buildTypeID")
    val buildTypeID: Int? = null,
    @Json(name = "estate")
    val estate: String? = null,
    @Json(name = "estateID")
    val estateID: Long? = null,
) : Dto
