/*
 * Holds a marketer document type whose every field is nullable and defaults to null when built in
 * code.
 */
package com.obbelix.bimito.remote.dto.marketer

import com.obbelix.bimito.remote.dto.Dto

data class MarketerDocumentTypeResponseDto(
    val customerID: Long? = null,
    val fileModelID: Int? = null,
    val modelID: Long? = null,
    val optional: Boolean? = null,
    val title: String? = null,
    val viewOnly: Boolean? = null
) : Dto
