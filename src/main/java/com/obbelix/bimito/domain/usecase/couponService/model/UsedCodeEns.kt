/*
 * Holds the details of one coupon-code use: code, prefix, receipt, customer, usage channel,
 * insurance type, insurer, cart amount and verification flag, each optional.
 */
package com.obbelix.bimito.domain.usecase.couponService.model

/**
 * Every property is private, so code outside the class can set values only through the constructor
 * or the generated copy.
 */
data class UsedCodeEns(
    private var id: Int? = null,
    private val codeId: Int? = null,
    private val prefixId: Int? = null,
    private val receiptId: Int? = null,
    private val customerId: Int? = null,
    private val usageChannelId: Int? = null,
    private val insureType: Int? = null,
    private val insureCompanyId: Int? = null,
    private val cartAmount: Int? = null,
    private val verified: Boolean? = null,
    private val startTransaction:Double? = null
)
