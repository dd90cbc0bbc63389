/*
 * Carries the request body for an initial shipping step, holding the address, date, department,
 * payment, insurance, order and reservation choices under Moshi JSON names.
 */
package com.obbelix.bimito.remote.dto

import com.squareup.moshi.Json as JsonField

/**
 * Every property defaults to null, so callers can build the request with named arguments and set
 * only the values a given step needs.
 */
data class InitialShippingRequestDto(

    @JsonField(name = "address")
    val address: AddressRequestDto? = null,
    @JsonField(name = "date")
    val date: String? = null,
    @JsonField(name = "departmentId")
    val departmentId: Int? = null,
    @JsonField(name = "hasShipping")
    val hasShipping: Boolean? = null,
    @JsonField(name = "installment")
    val installment: Int? = null,
    @JsonField(name = "insuranceType")
    val insuranceType: Int? = null,
    @JsonField(name = "purchaseType")
    val purchaseType: Int? = null,
    @JsonField(name = "nikan")
    val nikan: Boolean? = null,
    @JsonField(name = "chargeWallet")
    val chargeWallet: Boolean? = null,
    @JsonField(name = "orderId")
    val orderId: String? = null,
    @JsonField(name = "reservePeriodId")
    val reservePeriodId: Int? = null

)
