/*
 * Holds one nullable issueType string, which Moshi decodes from the issueType key.
 */
package com.obbelix.bimito.remote.dto.travel.payment.model

import com.squareup.moshi.Json as JsonName

data class PriceData(
    @JsonName(name = "issueType")
    var issueType: String?
)
