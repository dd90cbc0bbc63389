/*
 * Holds one marketer contract document type read from JSON, and implements MessageDto through its
 * messageCode and message fields.
 */
package com.obbelix.bimito.remote.dto.marketer

import com.obbelix.bimito.remote.response.ApiResponse as MessageDto
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json as JsonName

/**
 * Only messageCode and message lack defaults, so any code building this object must pass them; the
 * six document fields default to null.
 */
data class MarketerContractDocumentTypeResponseDto(
    @SerializedName("modelID")
    var modelID: Int? = null,
    @SerializedName("customerID")
    val customerID: Int? = null,
    @SerializedName("fileModelID")
    val fileModelID: Int? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("optional")
    val optional: Boolean? = null,
    @SerializedName("viewOnly")
    val viewOnly: Boolean? = null,
    @field:JsonName(name = "messageCode") override val messageCode: Int?,
    @field:JsonName(name = "message") override val message: String?
) : MessageDto
