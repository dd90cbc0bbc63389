/*
 * Holds a response that Moshi parses. The h_2 annotations are placed on the backing fields, and
 * Moshi reads each JSON name from there.
 */
package com.obbelix.bimito.remote.dto.marketer

import com.obbelix.bimito.remote.dto.BaseDto
import com.squareup.moshi.Json as h_2

data class UploadAccessResponseDto(
    @field:h_2(name = "fileModelID")
    var fileModelID: Int? = null,
    @field:h_2(name = "modelID")
    val modelID: Long? = null,
    @field:h_2(name = "token")
    val token: String? = null
): BaseDto
