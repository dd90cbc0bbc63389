/*
 * Pairs a receipt ID with the InsuranceType whose checkout details are requested.
 */
package com.obbelix.bimito.domain.usecase.generalPayment.common.model.checkout

data class GeneralCheckoutInfoRequestEns(
    val receiptID: String,
    val insuranceType: InsuranceType
)
