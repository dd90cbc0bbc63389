/*
 * Holds one shipping reservation as a single value, grouping its pricing, address, customer,
 * sender, timing and status details into read-only properties.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model

/**
 * All forty properties are nullable and have no defaults, so every constructor call must supply
 * each one, and readers must null-check before use. Times and dates stay as unparsed strings, and
 * the generated equals and hashCode compare every property.
 */
data class ReserveShippingResponseEns(
    val accessoryPrice: Int?,
    val accessoryTitle: String?,
    val accessoryTypeId: Int?,
    val address: AddressEns?,
    val bimitoPackage: Boolean?,
    val changeReserve: Boolean?,
    val chargeWallet: Boolean?,
    val cityId: Int?,
    val createdAt: String?,
    val customerId: Long?,
    val date: String?,
    val day: Int?,
    val departmentId: Int?,
    val departmentName: String?,
    val description: String?,
    val documentReturnedAt: String?,
    val email: String?,
    val emailStatus: Boolean?,
    val end: String?,
    val enteredAt: String?,
    val exitedAt: String?,
    val hasShipping: Boolean?,
    val id: Long?,
    val insuranceType: Int?,
    val nikan: Boolean?,
    val nikanAmount: Int?,
    val orderId: Long?,
    val persianDate: String?,
    val persianDay: String?,
    val requestTime: String?,
    val reservePeriodId: Int?,
    val reservedAt: String?,
    val senderDescription: String?,
    val senderId: Long?,
    val senderName: String?,
    val shippingPrice: Int?,
    val start: String?,
    val status: String?,
    val updatedAt: String?,
    val year: Int?
)
