package com.obbelix.bimito.remote.dto

import com.squareup.moshi.Json as JsonName

/**
 * One of the user's insurances as the server sends it; every field may be missing. The dates are
 * Persian (Shamsi) dates kept as text.
 */
data class MyInsuranceResponseDto(
    @field:JsonName(name = "receiptID") val receiptID: Long? = null,
    @field:JsonName(name = "insureType") val insureType: Int? = null,
    @field:JsonName(name = "insureTypeTitle") val insureTypeTitle: String? = null,
    @field:JsonName(name = "companyTitle") val companyTitle: String? = null,
    @field:JsonName(name = "companyID") val companyID: Int? = null,
    @field:JsonName(name = "insureTitle") val insureTitle: String? = null,
    @field:JsonName(name = "insureIcon") val insureIcon: String? = null,
    @field:JsonName(name = "companyIcon") val companyIcon: String? = null,
    @field:JsonName(name = "serviceStatusID") val serviceStatusID: Int? = null,
    @field:JsonName(name = "serviceStatusTitle") val serviceStatusTitle: String? = null,
    @field:JsonName(name = "description") val description: String? = null,
    @field:JsonName(name = "persianNewExpireDate") val persianNewExpireDate: String? = null,
    @field:JsonName(name = "persianRequestDate") val persianRequestDate: String? = null,
    @field:JsonName(name = "supplementaryType") val supplementaryType: Int? = null,
    @field:JsonName(name = "hasAddendum") val hasAddendum: Boolean? = null,
) : ResponseModel
