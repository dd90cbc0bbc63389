/*
 * Holds the fields of a shipping reservation as one immutable value, with no logic of its own.
 * Every property is nullable and defaults to null, so an instance can be built from any subset of
 * values and callers must null-check each field before use.
 */
package com.obbelix.bimito.remote.dto

import com.obbelix.bimito.remote.dto.BaseDto

/**
 * Being a data class, equals, hashCode and copy cover all the constructor properties. Dates and
 * times stay raw strings and are never parsed here, and prices are plain Int values.
 */
data class ReserveShippingResponseDto(
    val accessoryPrice: Int? = null,
    val accessoryTitle: String? = null,
    val accessoryTypeId: Int? = null,
    val address: AddressDto? = null,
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
    val description: String? = null,
    val documentReturnedAt: String? = null,
    val email: String? = null,
    val emailStatus: Boolean? = null,
    val end: String? = null,
    val enteredAt: String? = null,
    val exitedAt: String? = null,
    val hasShipping: Boolean? = null,
    val id: Long? = null,
    val insuranceType: Int? = null,
    val nikan: Boolean? = null,
    val nikanAmount: Int? = null,
    val orderId: Long? = null,



    val persianDate: String? = null,
    val persianDay: String? = null,
    val requestTime: String? = null,
    val reservePeriodId: Int? = null,
    val reservedAt: String? = null,
    val senderDescription: String? = null,
    val senderId: Long? = null,
    val senderName: String? = null,
    val shippingPrice: Int? = null,
    val start: String? = null,
    val status: String? = null,
    val updatedAt: String? = null,
    val year: Int? = null
) : BaseDto
