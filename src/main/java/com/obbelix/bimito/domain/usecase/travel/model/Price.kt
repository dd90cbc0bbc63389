/*
 * Immutable price record that combines nullable amounts with duration, rescuer, zone, icon and
 * PriceData fields.
 */
package com.obbelix.bimito.domain.usecase.travel.model

data class Price(
    val coverTotalPrice: String?,
    val covers: List<Cover?>?,
    val iconUrl: String?,
    val discountedPrice: Float?,
    val durationId: Int?,
    val durationTitle: String?,
    val price: Float?,
    val priceDataDTO: PriceData?,
    val rescuerIcon: String?,
    val rescuerId: Int?,
    val rescuerTitle: String?,
    val zoneId: Int?,
    val zoneTitle: String?
)
