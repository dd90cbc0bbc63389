/*
 * Plain data holder for a checkout's main attributes: status, company, request date, installments
 * and a price breakdown in Int amounts. Every property is a nullable var, so any of them may be
 * missing or reassigned; TravelCheckoutInfoResponseEns reads only companyTitle and companyID.
 */
package com.obbelix.bimito.domain.usecase.travel.payment.model

import com.obbelix.bimito.domain.usecase.travel.model.Installment

data class MainAttributeEns(
    var serviceStatusID: Int?,
    var serviceStatusTitle: String?,
    var extend: Boolean?,
    var installment: Boolean?,
    var companyID: Int?,
    var companyTitle: String?,
    var companyIcon: String?,
    var insureIcon: String?,
    var requestDate: String?,
    var installments: List<Installment>?,
    var price: Int?,
    var discountedPrice: Int?,
    var onlinePayment: Int?,
    var cashPayment: Int?,
    var discount: Int?,
    var increasedWallet: Int?,
    var deliveryCost: Int?,
    var accessoryCost: Int?,
    var validPrice: Boolean?
)
