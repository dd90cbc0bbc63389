/*
 * Holds one entry of the checkout history as Moshi reads it, with every property nullable and
 * bound to the JSON key named in its annotation. Each annotation repeats its property name,
 * spellings included, so renaming a property is fine while the annotation keeps the server's key.
 */
package com.obbelix.bimito.remote.dto.fire.payment.model

import com.squareup.moshi.Json as h_2

/**
 * Money fields use Long and the other counters use Int. Dates stay raw strings and are not parsed
 * here. persianNewStartDate is Any?, so Moshi fills it with a String, Double, Boolean, Map or
 * List, matching whatever JSON arrives.
 */
data class History(
    @h_2(name = "airplanFall")
    val airplanFall: Int?,
    @h_2(name = "bank")
    val bank: Int?,
    @h_2(name = "cashPayment")
    val cashPayment: Long?,
    @h_2(name = "doctorEngineer")
    val doctorEngineer: Int?,
    @h_2(name = "dueDate")
    val dueDate: String?,
    @h_2(name = "earthSummit")
    val earthSummit: Int?,
    @h_2(name = "earthquake")
    val earthquake: Int?,
    @h_2(name = "expressAmount")
    val expressAmount: Long?,
    @h_2(name = "finalPrice")
    val finalPrice: Long?,
    @h_2(name = "flood")
    val flood: Int?,
    @h_2(name = "harz")
    val harz: Int?,
    @h_2(name = "hasInstallment")
    val hasInstallment: Boolean?,
    @h_2(name = "installment")
    val installment: List<Installment>?,
    @h_2(name = "insureCompany")
    val insureCompany: String?,
    @h_2(name = "insureCompanyID")
    val insureCompanyID: Int?,
    @h_2(name = "insureIcon")
    val insureIcon: String?,
    @h_2(name = "issueDate")
    val issueDate: String?,
    @h_2(name = "lifeInsureCompany")
    val lifeInsureCompany: String?,
    @h_2(name = "lifeInsureCompanyID")
    val lifeInsureCompanyID: Int?,
    @h_2(name = "neighbor")
    val neighbor: Int?,
    @h_2(name = "onlinePayment")
    val onlinePayment: Long?,
    @h_2(name = "paymentDiscount")
    val paymentDiscount: Long?,
    @h_2(name = "persianNewStartDate")
    val persianNewStartDate: Any?,
    @h_2(name = "persianRequestDate")
    val persianRequestDate: String?,
    @h_2(name = "pipeExplotion")
    val pipeExplotion: Int?,
    @h_2(name = "price")
    val price: Long?,
    @h_2(name = "requestDate")
    val requestDate: String?,
    @h_2(name = "snowRain")
    val snowRain: Int?,
    @h_2(name = "storm")
    val storm: Int?,
    @h_2(name = "wallet")
    val wallet: Int?
)
