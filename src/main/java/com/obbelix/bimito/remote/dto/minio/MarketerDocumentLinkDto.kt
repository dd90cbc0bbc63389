/*
 * Holds one document link as read from JSON by Moshi, through its Json annotation imported as h_2;
 * every field is nullable and defaults to null, so missing keys stay null.
 */
package com.obbelix.bimito.remote.dto.minio

import com.squareup.moshi.Json as h_2
import com.obbelix.bimito.remote.dto.Dto

data class MarketerDocumentLinkDto(
    @h_2(name = "address") val address: String? = null,
    @h_2(name = "contentType") val contentType: String? = null,
    @h_2(name = "extension") val extension: String? = null,
    @h_2(name = "thumbnail") val thumbnail: String? = null,
    @h_2(name = "uniqueID") val uniqueID: String? = null,
    @h_2(name = "useLess") val useLess: Boolean? = null
) : Dto
