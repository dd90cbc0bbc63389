/*
 * Holds one wage amount with its title; both may be absent and default to null.
 */
package com.obbelix.bimito.remote.dto.marketer

import com.google.gson.annotations.SerializedName
import com.obbelix.bimito.remote.dto.ResponseDto

data class WageDto(
    @SerializedName("wage")
    val wage: Double? = null,
    @SerializedName("title")
    var title: String? = null
) : ResponseDto
