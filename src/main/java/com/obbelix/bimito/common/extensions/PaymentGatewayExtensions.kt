package com.obbelix.bimito.common.extensions

import androidx.fragment.app.Fragment

/** The seller's "send a payment link" option (Bazaryab); this (customer) build keeps it off. */
fun isBazaryabAvailable(): Boolean = false

/** True for a mobile number as 09xxxxxxxxx (the gateways' form). */
fun isValidPhone(phone: String?): Boolean = phone != null && Regex("09\\d{9}").matches(phone)

/** Shows [message] of a failed load as a short toast. */
fun Fragment.showErrorState(message: String) = com.obbelix.bimito.common.util.ContextUtils.showMessage(this, message)
