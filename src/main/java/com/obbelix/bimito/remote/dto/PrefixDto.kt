/*
 * Moshi-mapped model with a single mutable prefix string that defaults to null.
 */
package com.obbelix.bimito.remote.dto

import com.squareup.moshi.Json as JsonField
import com.obbelix.bimito.remote.dto.BaseDto as RemoteModel

data class PrefixDto(
    @JsonField(name = "prefix")
    var prefix: String? = null
) : RemoteModel
