/*
 * Immutable cover entry with an amount, title id, texts and zone id, all nullable.
 */
package com.obbelix.bimito.domain.usecase.travel.model

data class Cover(
    val amount: Int?,
    val coverTitleId: Int?,
    val description: String?,
    val title: String?,
    val id: Int?,
    val zoneId: Int?
)
