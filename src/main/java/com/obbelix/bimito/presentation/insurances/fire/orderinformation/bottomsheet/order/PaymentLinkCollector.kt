/*
 * Stores each emitted payment link on the sheet and opens the payment destination only when the
 * link is non-empty.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.bottomsheet.order

import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.flow.FlowCollector
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.bottomsheet.order.PaymentLinkActions

class PaymentLinkCollector(
    private val sheet: OrderInformationBottomSheet,
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        sheet.paymentLink = value
        if (!value.isNullOrEmpty()) {
            // No arguments are passed, and the link stays on the sheet's paymentLink field.
            sheet.findNavController().navigate(PaymentLinkActions.payment())
        }
    }
}
