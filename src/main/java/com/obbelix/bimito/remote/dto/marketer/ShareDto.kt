/*
 * Wraps a partnerShare and a sharesDetailed list of ShareDetailDto, so callers must handle both a
 * null list and an empty one.
 */
package com.obbelix.bimito.remote.dto.marketer

import com.obbelix.bimito.remote.dto.BaseDto
import com.google.gson.annotations.SerializedName

data class ShareDto(
    @SerializedName("partnerCheckoutDate")
    var partnerCheckoutDate: String? = null,
    @SerializedName("partnerShare")
    val partnerShare: Long? = null,
    @SerializedName("sharesDetailed")
    val sharesDetailed: List<ShareDetailDto>? = null
): BaseDto
