/*
 * Holds one vehicle insurance quote: penalty, duration, cover and price figures, each null when
 * its JSON key is absent.
 */
package com.obbelix.bimito.remote.dto

import com.squareup.moshi.Json as h_2
import com.obbelix.bimito.remote.dto.BaseDto as RemoteModel

/**
 * Every amount is an Int, and only totalPenalty is a var, so it alone can be reassigned after
 * parsing.
 */
data class VehicleInsurancePriceDto(
    @h_2(name = "totalPenalty") var totalPenalty: Int? = null,
    @h_2(name = "penaltyAmount") val penaltyAmount: Int? = null,
    @h_2(name = "penaltyDays") val penaltyDays: Int? = null,
    @h_2(name = "durationID") val durationID: Int? = null,
    @h_2(name = "durationTitle") val durationTitle: String? = null,
    @h_2(name = "coverID") val coverID: Int? = null,
    @h_2(name = "coverAmount") val coverAmount: Int? = null,
    @h_2(name = "price") val price: Int? = null,
    @h_2(name = "discountedPrice") val discountedPrice: Int? = null,
    @h_2(name = "installmentPrice") val installmentPrice: Int? = null,
) : RemoteModel
