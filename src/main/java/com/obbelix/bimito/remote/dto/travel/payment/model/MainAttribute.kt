/*
 * Models the main block of a travel checkout payload as Moshi-mapped fields: service status,
 * company details and icons, request date, extend and installment flags with the installment list,
 * and a price breakdown of whole-number amounts plus a validity flag. Every property is a nullable
 * var, so a JSON null decodes to null and each value must be null-checked before use.
 */
package com.obbelix.bimito.remote.dto.travel.payment.model

import com.obbelix.bimito.domain.usecase.travel.model.Installment
import com.squareup.moshi.Json as JsonName

data class MainAttribute(
    @JsonName(name = "serviceStatusID")
    var serviceStatusID: Int?,
    @JsonName(name = "serviceStatusTitle")
    var serviceStatusTitle: String?,
    @JsonName(name = "extend")
    var extend: Boolean?,
    @JsonName(name = "installment")
    var installment: Boolean?,
    @JsonName(name = "companyID")
    var companyID: Int?,
    @JsonName(name = "companyTitle")
    var companyTitle: String?,
    @JsonName(name = "companyIcon")
    var companyIcon: String?,
    @JsonName(name = "insureIcon")
    var insureIcon: String?,
    @JsonName(name = "requestDate")
    var requestDate: String?,
    @JsonName(name = "installments")
    var installments: List<Installment>?,
    @JsonName(name = "price")
    var price: Int?,
    @JsonName(name = "discountedPrice")
    var discountedPrice: Int?,
    @JsonName(name = "onlinePayment")
    var onlinePayment: Int?,
    @JsonName(name = "cashPayment")
    var cashPayment: Int?,
    @JsonName(name = "discount")
    var discount: Int?,
    @JsonName(name = "increasedWallet")
    var increasedWallet: Int?,
    @JsonName(name = "deliveryCost")
    var deliveryCost: Int?,
    @JsonName(name = "accessoryCost")
    var accessoryCost: Int?,
    @JsonName(name = "validPrice")
    var validPrice: Boolean?
)
