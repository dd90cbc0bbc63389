/*
 * Describes one priced option read from JSON: a zone, a rescuer and a duration, each with an id
 * and title, plus price figures, an icon, a cover list and nested issue-type data. Every field is
 * nullable, so readers must handle missing values.
 */
package com.obbelix.bimito.remote.dto

import com.squareup.moshi.Json as JsonField
import com.obbelix.bimito.remote.dto.BaseDto as RemoteModel

/**
 * coverTotalPrice is a String while price and discountedPrice are Floats, so comparing them needs
 * parsing first.
 */
data class PriceDto(

    @JsonField(name = "coverTotalPrice")
    val coverTotalPrice: String?,

    @JsonField(name = "covers")
    val covers: List<CoverDto>?,

    @JsonField(name = "iconUrl") val iconUrl: String?,

    @JsonField(name = "discountedPrice")
    val discountedPrice: Float?,

    @JsonField(name = "durationId")
    val durationId: Int?,

    @JsonField(name = "durationTitle")
    val durationTitle: String?,

    @JsonField(name = "price")
    val price: Float?,

    @JsonField(name = "priceDataDTO")
    val priceDataDTO: PriceDataDTO?,

    @JsonField(name = "rescuerIcon")
    val rescuerIcon: String?,

    @JsonField(name = "rescuerId")
    val rescuerId: Int?,

    @JsonField(name = "rescuerTitle")
    val rescuerTitle: String?,

    @JsonField(name = "zoneId")
    val zoneId: Int?,

    @JsonField(name = "zoneTitle")
    val zoneTitle: String?
) : RemoteModel
