/*
 * Holds one JSON object that Gson decodes: four Int IDs, the title and caption strings, and the
 * optional and viewOnly flags. The flags are nullable Booleans, so an absent key gives null, which
 * callers must treat apart from false.
 */
package com.obbelix.bimito.remote.dto.minio

import com.obbelix.bimito.remote.dto.BaseDto
import com.google.gson.annotations.SerializedName

data class DocumentTypesResponseDto(
    @SerializedName("receiptID")
    val receiptID: Int? = null,
    @SerializedName("modelID")
    val modelID: Int? = null,
    @SerializedName("customerID")
    val customerID: Int? = null,
    @SerializedName("fileModelID")
    val fileModelID: Int? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("caption")
    val caption: String? = null,
    @SerializedName("optional")
    val optional: Boolean? = null,
    @SerializedName("viewOnly")
    val viewOnly: Boolean? = null
): BaseDto
