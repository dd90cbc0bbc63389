/*
 * Carries one payment history record as a data class, so equality, hashCode, copy and componentN
 * all come from its properties; every property is nullable, so readers must handle missing values.
 */
package com.obbelix.bimito.domain.usecase.fire.payment.model

/**
 * persianNewStartDate is typed Any?, so callers must check its runtime type before using it.
 */
data class HistoryEns(
    val airplanFall: Int?,
    val bank: Int?,
    val cashPayment: Long?,
    val doctorEngineer: Int?,
    val dueDate: String?,
    val earthSummit: Int?,
    val earthquake: Int?,
    val expressAmount: Long?,
    val finalPrice: Long?,
    val flood: Int?,
    val harz: Int?,
    val hasInstallment: Boolean?,
    val installment: List<InstallmentEns>?,
    val insureCompany: String?,
    val insureCompanyID: Int?,
    val insureIcon: String?,
    val issueDate: String?,
    val lifeInsureCompany: String?,
    val lifeInsureCompanyID: Int?,
    val neighbor: Int?,
    val onlinePayment: Long?,
    val paymentDiscount: Long?,
    val persianNewStartDate: Any?,
    val persianRequestDate: String?,
    val pipeExplotion: Int?,
    val price: Long?,
    val requestDate: String?,
    val snowRain: Int?,
    val storm: Int?,
    val wallet: Int?
)
