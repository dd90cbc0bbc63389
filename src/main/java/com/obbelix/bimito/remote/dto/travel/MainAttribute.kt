/*
 * Holds the top-level fields Moshi reads for a travel order: status, company, request date, price
 * breakdown and installment data. Every property is a nullable var, so any code that reads one
 * must handle null when the server leaves that key out.
 */
package com.obbelix.bimito.remote.dto.travel

import com.squareup.moshi.Json
import com.obbelix.bimito.domain.usecase.travel.model.Installment

/**
 * The installment flag and the installments list are separate properties, and nothing here keeps
 * them in step. The list elements use the domain-layer Installment type, not a remote DTO.
 */
data class MainAttribute(
    @Json(name = "serviceStatusID") var serviceStatusID: Int?,

    @Json(name = "serviceStatusTitle") var serviceStatusTitle: String?,

    @Json(name = "extend") var extend: Boolean?,

    @Json(name = "installment") var installment: Boolean?,

    @Json(name = "companyID") var companyID: Int?,

    @Json(name = "companyTitle") var companyTitle: String?,

    @Json(name = "companyIcon") var companyIcon: String?,

    @Json(name = "insureIcon") var insureIcon: String?,

    @Json(name = "requestDate") var requestDate: String?,

    @Json(name = "installments") var installments: List<Installment>?,

    @Json(name = "price") var price: Int?,

    @Json(name = "discountedPrice") var discountedPrice: Int?,

    @Json(name = "onlinePayment") var onlinePayment: Int?,

    @Json(name = "cashPayment") var cashPayment: Int?,

    @Json(name = "discount") var discount: Int?,

    @Json(name = "increasedWallet") var increasedWallet: Int?,

    @Json(name = "deliveryCost") var deliveryCost: Int?,

    @Json(name = "accessoryCost") var accessoryCost: Int?,

    @Json(name = "validPrice") var validPrice: Boolean?
)
