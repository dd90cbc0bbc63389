/*
 * Carries a nullable integer discount and a nullable percent discount, each bound by Moshi to its
 * own JSON key.
 */
package com.obbelix.bimito.remote.dto.payment

import com.obbelix.bimito.remote.dto.ResponseModel
import com.squareup.moshi.Json as JsonName

data class SetGiftCodeResponseDto(
    @JsonName(name = "discount")
    var discount: Int? = null,
    @JsonName(name = "discountPercent")
    val discountPercent: Double? = null
) : ResponseModel
