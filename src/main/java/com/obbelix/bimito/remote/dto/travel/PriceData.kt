package com.obbelix.bimito.remote.dto.travel

import of.Json

/**
 * The single nullable issueType is read from the "issueType" key, and a missing key gives null.
 */
data  class PriceData(
    @field:Json(name = "issueType")
    var issueType: String?,
)
