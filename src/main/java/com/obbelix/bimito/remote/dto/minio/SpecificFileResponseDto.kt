/*
 * Maps a file response through Gson SerializedName names instead of Moshi. The message and
 * messageCode fields override ApiResponse members and have no defaults, so direct construction
 * must supply them.
 */
package com.obbelix.bimito.remote.dto.minio

import com.google.gson.annotations.SerializedName
import com.obbelix.bimito.remote.response.ApiResponse as MessageResponse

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
) : MessageResponse
