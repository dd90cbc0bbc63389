/*
 * Models a pricing response carrying company and branch ids, rating figures, a discount title,
 * installments and a list of PriceDto options, which in turn hold CoverDto and PriceDataDTO
 * entries.
 */
package com.obbelix.bimito.remote.dto

import com.squareup.moshi.Json as JsonField
import com.obbelix.bimito.remote.dto.BaseDto as RemoteModel

/**
 * The iconUrl property is filled from the JSON key "icon", unlike PriceDto's iconUrl.
 */
data class PriceResponseDto(

    @JsonField(name = "branchNumber")
    val branchNumber: Int?,

    @JsonField(name = "companyId")
    val companyId: Int?,

    @JsonField(name = "complaint")
    val complaint: Float?,

    @JsonField(name = "discountTitle")
    val discountTitle: String?,

    @JsonField(name = "icon")
    val iconUrl: String?,

    @JsonField(name = "installments")
    val installments: List<InstallmentDto>?,

    @JsonField(name = "prices")
    val prices: List<PriceDto>?,

    @JsonField(name = "satisfaction")
    val satisfaction: Float?,

    @JsonField(name = "title")
    val title: String?,

    @JsonField(name = "wealthLevel")
    val wealthLevel: Float?

) : RemoteModel
