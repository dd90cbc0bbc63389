/*
 * Holds one link as Gson reads it from JSON, each property under its matching key.
 */
package com.obbelix.bimito.remote.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.obbelix.bimito.remote.dto.BaseDto as ApiModel

@Keep
data class LinkDto(
    @SerializedName("caption")
    var caption: String? = null,

    @SerializedName("address")
    val address: String? = null,
    @SerializedName("contentType")
    val contentType: String? = null,
    @SerializedName("extension")
    val extension: String? = null

) : ApiModel
