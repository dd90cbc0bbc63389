/*
 * Carries caption, address, contentType and extension strings that Gson decodes from one JSON
 * object. Any absent key leaves its field null.
 */
package com.obbelix.bimito.remote.dto.minio

import com.obbelix.bimito.remote.dto.BaseDto
import com.google.gson.annotations.SerializedName

data class LinkDto(
    @SerializedName("caption")
    var caption: String? = null,
    @SerializedName("address")
    val address: String? = null,
    @SerializedName("contentType")
    val contentType: String? = null,
    @SerializedName("extension")
    val extension: String? = null
): BaseDto
