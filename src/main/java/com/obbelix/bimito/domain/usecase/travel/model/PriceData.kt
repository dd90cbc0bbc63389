/*
 * Holds one nullable issue type string as an immutable data value.
 */
package com.obbelix.bimito.domain.usecase.travel.model

data class PriceData(
    val issueType: String?,
)
