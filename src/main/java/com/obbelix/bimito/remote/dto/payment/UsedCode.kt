/*
 * Holds several integer identifiers, a cart amount, a verified flag and a startTransaction number,
 * each nullable and named by Moshi's Json annotation; ReserveCouponCodeResponseDto nests it as
 * usedCode.
 */
package com.obbelix.bimito.remote.dto.payment

import com.obbelix.bimito.remote.dto.ResponseModel
import com.squareup.moshi.Json as JsonName

/**
 * Every property is private, so outside this class the values show only through the data class's
 * generated toString, equals and hashCode.
 */
data class UsedCode(
    @JsonName(name = "id")
    private var id: Int? = null,
    @JsonName(name = "codeId")
    private val codeId: Int? = null,
    @JsonName(name = "prefixId")
    private val prefixId: Int? = null,
    @JsonName(name = "receiptId")
    private val receiptId: Int? = null,
    @JsonName(name = "customerId")
    private val customerId: Int? = null,
    @JsonName(name = "usageChannelId")
    private val usageChannelId: Int? = null,
    @JsonName(name = "insureType")
    private val insureType: Int? = null,
    @JsonName(name = "insureCompanyId")
    private val insureCompanyId: Int? = null,
    @JsonName(name = "cartAmount")
    private val cartAmount: Int? = null,
    @JsonName(name = "verified")
    private val verified: Boolean? = null,
    @JsonName(name = "startTransaction")
    private val startTransaction: Double? = null
) : ResponseModel
