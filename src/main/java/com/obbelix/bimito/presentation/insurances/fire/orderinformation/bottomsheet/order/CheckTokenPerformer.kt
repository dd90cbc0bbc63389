/*
 * Handles the token-check result for the order view model. It clears loading, runs the caller's
 * action only on success and otherwise sets the logout flag.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.bottomsheet.order

import com.obbelix.bimito.common.extensions.isSuccess
import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.presentation.insurances.common.generalPayment.checkout.k

internal class CheckTokenPerformer(
    private val model: OrderInformationViewModel, private val onSuccess: () -> Unit
) : (PerformBuilder<String?>) -> Unit {
    override fun invoke(builder: PerformBuilder<String?>) {
        with(builder) {
            onSuccess {
                // Loading is cleared before branching so neither outcome leaves it on. A follow-up
                // action that needs it must set it again itself.
                model.setLoading(false)
                // No session: the sheet opens the sign-in sheets (logoutState).
                if (!it.isSuccess()) model.logoutState.k(true)
                if (it.isSuccess()) this@CheckTokenPerformer.onSuccess()
            }
            onError {
                model.handleError(it)
            }
        }
    }
}
