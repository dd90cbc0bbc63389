/*
 * Holds one JSON object that Gson decodes by its @SerializedName keys. Every field is nullable and
 * defaults to null, so a key missing from the payload leaves that field null instead of failing
 * the parse.
 */
package com.obbelix.bimito.remote.dto.marketer

import com.obbelix.bimito.remote.dto.BaseDto
import com.google.gson.annotations.SerializedName

data class ShareDetailDto(
    @SerializedName("partnerShare")
    var partnerShare: Long? = null,
    @SerializedName("partnerPercent")
    val partnerPercent: Double? = null,
    @SerializedName("requestInsureID")
    val requestInsureID: Long? = null,
    @SerializedName("requestInsureType")
    val requestInsureType: Int? = null,
    @SerializedName("requestInsureTypeTitle")
    val requestInsureTypeTitle: String? = null,
    @SerializedName("branchPrice")
    val branchPrice: Long? = null
): BaseDto
