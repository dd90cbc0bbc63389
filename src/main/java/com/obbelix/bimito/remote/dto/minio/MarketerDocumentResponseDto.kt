/*
 * Describes one marketer document with its metadata and a "links" list of MarketerDocumentLinkDto
 * entries, parsed by Moshi; every field defaults to null when absent.
 */
package com.obbelix.bimito.remote.dto.minio

import com.squareup.moshi.Json as h_2
import com.obbelix.bimito.remote.dto.Dto

data class MarketerDocumentResponseDto(
    @h_2(name = "createdAt") val createdAt: Long? = null,
    @h_2(name = "fileModelID") val fileModelID: Int? = null,
    @h_2(name = "links") val links: List<MarketerDocumentLinkDto>? = null,
    @h_2(name = "modelID") val modelID: Int? = null,
    @h_2(name = "modelType") val modelType: String? = null,
    @h_2(name = "title") val title: String? = null
) : Dto
