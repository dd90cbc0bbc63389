/*
 * Carries the single issueType string Moshi reads from price data, which may be null.
 */
package com.obbelix.bimito.remote.dto.travel

import com.squareup.moshi.Json

data  class PriceData(
    @Json(name = "issueType")
    var issueType: String?,
)
