package com.obbelix.bimito.remote.dto.fire.payment.model

import com.squareup.moshi.Json as JsonName

/**
 * The prices buildPrice and thingPrice are Long while the other numbers are Int, so a price such
 * as 3,000,000,000, which is above Int's limit of 2,147,483,647, still decodes. The ID fields and
 * extend and validPrice are kept as raw values with no lookup or check.
 */
data class Attributes(
    @JsonName(name = "address")
    val address: String?,
    @JsonName(name = "area")
    val area: Int?,
    @JsonName(name = "birthDay")
    val birthDay: String?,
    @JsonName(name = "buildAge")
    val buildAge: Int?,
    @JsonName(name = "buildPrice")
    val buildPrice: Long?,
    @JsonName(name = "buildType")
    val buildType: String?,
    @JsonName(name = "buildTypeID")
    val buildTypeID: Int?,
    @JsonName(name = "buildUsage")
    val buildUsage: String?,
    @JsonName(name = "city")
    val city: String?,
    @JsonName(name = "cityID")
    val cityID: Int?,
    @JsonName(name = "companyIcon")
    val companyIcon: String?,
    @JsonName(name = "estate")
    val estate: String?,
    @JsonName(name = "estateID")
    val estateID: Int?,
    @JsonName(name = "extend")
    val extend: Boolean?,
    @JsonName(name = "flatNumber")
    val flatNumber: String?,
    @JsonName(name = "floorNumber")
    val floorNumber: String?,
    @JsonName(name = "floors")
    val floors: Int?,
    @JsonName(name = "mobilePhone")
    val mobilePhone: String?,
    @JsonName(name = "name")
    val name: String?,
    @JsonName(name = "nationalID")
    val nationalID: String?,
    @JsonName(name = "oldExpireDate")
    val oldExpireDate: String?,
    @JsonName(name = "phoneNumber")
    val phoneNumber: String?,
    @JsonName(name = "province")
    val province: String?,
    @JsonName(name = "provinceID")
    val provinceID: Int?,
    @JsonName(name = "statusID")
    val statusID: Int?,
    @JsonName(name = "streetNumber")
    val streetNumber: String?,
    @JsonName(name = "thingPrice")
    val thingPrice: Long?,
    @JsonName(name = "unit")
    val unit: Int?,
    @JsonName(name = "validPrice")
    val validPrice: Boolean?,
    @JsonName(name = "zipCode")
    val zipCode: String?
)
