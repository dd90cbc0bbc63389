package com.obbelix.bimito.remote.dto.travel

import of.Json
import wa.Installment

data class MainAttribute(
    @field:Json(name = "serviceStatusID") var serviceStatusID: Int?,

    @field:Json(name = "serviceStatusTitle") var serviceStatusTitle: String?,

    @field:Json(name = "extend") var extend: Boolean?,

    @field:Json(name = "installment") var installment: Boolean?,

    @field:Json(name = "companyID") var companyID: Int?,

    @field:Json(name = "companyTitle") var companyTitle: String?,

    @field:Json(name = "companyIcon") var companyIcon: String?,

    @field:Json(name = "insureIcon") var insureIcon: String?,

    @field:Json(name = "requestDate") var requestDate: String?,

    @field:Json(name = "installments") var installments: List<Installment>?,

    @field:Json(name = "price") var price: Int?,

    @field:Json(name = "discountedPrice") var discountedPrice: Int?,

    @field:Json(name = "onlinePayment") var onlinePayment: Int?,

    @field:Json(name = "cashPayment") var cashPayment: Int?,

    @field:Json(name = "discount") var discount: Int?,

    @field:Json(name = "increasedWallet") var increasedWallet: Int?,

    @field:Json(name = "deliveryCost") var deliveryCost: Int?,

    @field:Json(name = "accessoryCost") var accessoryCost: Int?,

    @field:Json(name = "validPrice") var validPrice: Boolean?
)
