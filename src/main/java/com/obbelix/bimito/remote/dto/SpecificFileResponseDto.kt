/*
 * Carries a file response with IDs, a title and a list of LinkDto entries, plus the message fields
 * that ApiResponse requires.
 */
package com.obbelix.bimito.remote.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.obbelix.bimito.remote.response.ApiResponse

/**
 * message and messageCode have no defaults, so direct construction must supply both.
 */
@Keep
data class SpecificFileResponseDto(
    @SerializedName("fileModelID")
    val fileModelID: Int? = null,
    @SerializedName("modelID")
    val modelID: Int? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("links")
    val links: List<LinkDto>? = null,


    override val message: String?,
    override val messageCode: Int?

) : ApiResponse
