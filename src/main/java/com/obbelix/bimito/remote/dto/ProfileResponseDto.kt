/*
 * Holds the user profile that the server returns, as a Moshi-mapped Kotlin data class. Each JSON
 * key is bound to its property explicitly through @Json. Every property is nullable and has a
 * default, so a response that leaves out any key still deserializes.
 */
package com.obbelix.bimito.remote.dto

import com.squareup.moshi.Json
import com.obbelix.bimito.remote.dto.ResponseModel

/**
 * Counts and IDs default to null, so a missing count stays distinct from zero. The three has-flags
 * default to false instead, so a missing flag reads as false. The flags are still nullable, so
 * callers must also handle null.
 */
data class ProfileResponseDto(
    @Json(name = "address") val address: String? = null,
    @Json(name = "alarmsNum") val alarmsNum: Int? = null,
    @Json(name = "birthDay") val birthDay: String? = null,
    @Json(name = "city") val city: String? = null,
    @Json(name = "cityID") val cityID: Int? = null,
    @Json(name = "company") val company: String? = null,
    @Json(name = "companyLifeInsuranceId") val companyLifeInsuranceId: Int? = null,
    @Json(name = "companyLongAccountId") val companyLongAccountId: Int? = null,
    @Json(name = "companyShortAccountId") val companyShortAccountId: Int? = null,
    @Json(name = "email") val email: String? = null,
    @Json(name = "firstName") val firstName: String? = null,
    @Json(name = "hasLifeInsurance") val hasLifeInsurance: Boolean? = false,
    @Json(name = "hasLongAccount") val hasLongAccount: Boolean? = false,
    @Json(name = "hasShortAccount") val hasShortAccount: Boolean? = false,
    @Json(name = "insuranceBoughtNum") val insuranceBoughtNum: Int? = null,
    @Json(name = "insuranceClosedNum") val insuranceClosedNum: Int? = null,
    @Json(name = "insuranceOpenNum") val insuranceOpenNum: Int? = null,
    @Json(name = "lastName") val lastName: String? = null,
    @Json(name = "nationalID") val nationalID: String? = null,
    @Json(name = "occupation") val occupation: String? = null,
    @Json(name = "phoneNumber") val phoneNumber: String? = null,
    @Json(name = "province") val province: String? = null,
    @Json(name = "provinceID") val provinceID: Int? = null,
    @Json(name = "referralCode") val referralCode: String? = null,
    @Json(name = "shabaNumber") val shabaNumber: String? = null,
    @Json(name = "userName") val userName: String? = null
) : ResponseModel
