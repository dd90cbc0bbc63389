/*
 * Holds one shipping reservation record as plain immutable values: customer, sender, department,
 * address, reserve period, prices and timestamps. Every property is nullable and defaults to null,
 * so any subset can be supplied by name. Several fields are typed Any?, so callers must check
 * their runtime type before using them.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model

/**
 * Being a data class, equality and copy() cover every property. Two instances built with only id =
 * 5 are equal, and copy(status = "x") changes only status.
 */
data class InitialShippingResponseEns(
    val accessoryPrice: Int? = null,
    val accessoryTypeId: Int? = null,
    val address: AddressResponseEns? = null,
    val bimitoPackage: Boolean? = null,
    val changeReserve: Boolean? = null,
    val chargeWallet: Boolean? = null,
    val cityId: Int? = null,
    val createdAt: String? = null,
    val customerId: Long? = null,
    val date: String? = null,
    val day: Int? = null,
    val departmentId: Int? = null,
    val departmentName: String? = null,
    val description: Any? = null,
    val documentReturnedAt: Any? = null,
    val email: Any? = null,
    val emailStatus: Boolean? = null,
    val end: String? = null,
    val enteredAt: Any? = null,
    val exitedAt: Any? = null,
    val hasShipping: Boolean? = null,
    val id: Long? = null,
    val insuranceType: Int? = null,
    val nikan: Boolean? = null,
    val nikanAmount: Long? = null,
    val orderId: Long? = null,
    val persianDate: String? = null,
    val persianDay: String? = null,
    val requestTime: Any? = null,
    val reservePeriodId: Int? = null,
    val reservedAt: String? = null,
    val senderDescription: Any? = null,
    val senderId: Long? = null,
    val senderName: String? = null,
    val shippingPrice: Int? = null,
    val start: String? = null,
    val status: String? = null,
    val updatedAt: String? = null,
    val year: Int? = null
)
