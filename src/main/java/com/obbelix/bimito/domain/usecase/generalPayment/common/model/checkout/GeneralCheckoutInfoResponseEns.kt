/*
 * Contract for checkout data: an ordered map from label to an optional value and a flag, plus
 * extra payment data.
 */
package com.obbelix.bimito.domain.usecase.generalPayment.common.model.checkout

import java.util.HashMap
import java.util.LinkedHashMap

import kotlin.Pair

interface GeneralCheckoutInfoResponseEns {
    fun getCheckoutInfo(): LinkedHashMap<String, Pair<String?, Boolean>>
    fun getExtraPaymentInfo(): HashMap<String, *>
}
