/*
 * Holds a marketer paid list: a partnerDemand value, which stays reassignable as a var, and an
 * optional list of shares.
 */
package com.obbelix.bimito.remote.dto.marketer

import com.obbelix.bimito.remote.dto.Dto
import com.google.gson.annotations.SerializedName

data class PaidListMarketerResponseDto(
    @SerializedName("partnerDemand")
    var partnerDemand: Long? = null,
    @SerializedName("shares")
    val shares: List<ShareDto>? = null
) : Dto
