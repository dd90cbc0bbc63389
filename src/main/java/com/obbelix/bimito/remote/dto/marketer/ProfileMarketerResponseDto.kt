/*
 * Carries a marketer profile's wages, customer info, phone number and insure count, each nullable
 * and defaulting to null.
 */
package com.obbelix.bimito.remote.dto.marketer

import com.google.gson.annotations.SerializedName
import com.obbelix.bimito.remote.dto.ResponseDto

data class ProfileMarketerResponseDto(
    @SerializedName("wages")
    var wages: List<WageDto>? = null,
    @SerializedName("customerInfo")
    val customerInfo: CustomerInfoDto? = null,
    @SerializedName("phoneNumber")
    val phoneNumber: String? = null,
    @SerializedName("insureCount") val insureCount: Int? = null,
) : ResponseDto
