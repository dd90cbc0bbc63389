/*
 * Describes one insurance extension record: receipt, insurance type and title, company, service
 * status, request date and new expiry date, with icon strings and dates kept as raw strings.
 */
package com.obbelix.bimito.remote.dto

import com.squareup.moshi.Json as JsonName
import com.obbelix.bimito.remote.dto.ResponseModel

/**
 * Every property defaults to null, so a missing key stays null and an instance needs no arguments;
 * only receiptID is var and can be reassigned.
 */
data class MyExtendInsuresResponseDto(
    @field:JsonName(name = "receiptID") var receiptID: Long? = null,
    @field:JsonName(name = "insureTypeTitle") val insureTypeTitle: String? = null,
    @field:JsonName(name = "insureType") val insureType: Int? = null,
    @field:JsonName(name = "companyTitle") val companyTitle: String? = null,
    @field:JsonName(name = "companyID") val companyID: Int? = null,
    @field:JsonName(name = "insureTitle") val insureTitle: String? = null,
    @field:JsonName(name = "insureIcon") val insureIcon: String? = null,
    @field:JsonName(name = "companyIcon") val companyIcon: String? = null,
    @field:JsonName(name = "serviceStatusID") val serviceStatusID: Int? = null,
    @field:JsonName(name = "serviceStatusTitle") val serviceStatusTitle: String? = null,
    @field:JsonName(name = "newInsureExpireDate") val newInsureExpireDate: String? = null,
    @field:JsonName(name = "requestDate") val requestDate: String? = null,
    @field:JsonName(name = "supplementaryType") val supplementaryType: Int? = null,

    ) : ResponseModel
