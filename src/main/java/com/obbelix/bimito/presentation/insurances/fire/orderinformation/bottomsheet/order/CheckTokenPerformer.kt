package com.obbelix.bimito.presentation.insurances.fire.orderinformation.bottomsheet.order

import com.obbelix.bimito.common.extensions.isSuccess
import com.obbelix.bimito.domain.usecase.PerformBuilder

internal class CheckTokenPerformer(
    private val model: OrderInformationViewModel, private val onSuccess: () -> Unit
) : (PerformBuilder<String>) -> Unit {
    override fun invoke(builder: PerformBuilder<String>) {
        with(builder) {
            onSuccess {
                model.setLoading(false)
                // The token is stored even when the result is not a success, so tokenState can
                // hold a failed value.
                model._token.value = it.value
                // onSuccess runs only when isSuccess() holds.
                if (it.isSuccess()) this@CheckTokenPerformer.onSuccess()
            }
            onError {
                model.handleError(it)
            }
        }
    }
}
