/*
 * Carries the values of an initial shipping request; every property is nullable and defaults to
 * null, so callers name only the ones they have.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model

/**
 * Only insuranceType and purchaseType are var and can be reset after construction; change the
 * others through copy(), which keeps all unnamed values.
 */
data class InitialShippingRequestEns(
    val address: AddressRequestEns? = null,
    val date: String? = null,
    val departmentId: Int? = null,
    val hasShipping: Boolean? = null,
    val installment: Int? = null,
    var insuranceType: Int? = null,
    var purchaseType: Int? = null,
    val orderId: Long? = null,
    val reservePeriodId: Int? = null,
    val email: String? = null,
    val requestTime: String? = null,
    val accessoryTypeId: Int? = null,
    val bimitoExtend: Int? = null,
    val extendPhoneNumber: String? = null,
    val nikan: Boolean? = null,
    val chargeWallet: Boolean? = null,
    val description: String? = null,
    /** The transport rules: accepted, or still to be chosen (kept on the app's side). */
    val acceptTransportationRules: Boolean? = null,
    val chooseTransportationRules: Boolean? = null,
)
