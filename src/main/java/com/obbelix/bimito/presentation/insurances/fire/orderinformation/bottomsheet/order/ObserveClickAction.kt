/*
 * Saves the order information through the view model's use case and publishes the returned receipt
 * id.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.bottomsheet.order

import com.obbelix.bimito.domain.usecase.fire.setorderinformation.model.SetOrderInformationRequestEns

class ObserveClickAction(
    private val model: OrderInformationViewModel,
    private val request: SetOrderInformationRequestEns
) : () -> Unit {
    override fun invoke() {
        model.setLoading(true)
        model.setOrderInformationUseCase.perform(request) {
            onSuccess {
                model.setLoading(false)
                val id = it.value?.receiptId
                // A null receiptId leaves the earlier value in place. Because this is a StateFlow,
                // an equal id does not notify collectors again.
                if (id != null) {
                    model._receiptId.value = id.toLong()
                }
            }
            onError {
                model.handleError(it)
            }
        }
    }
}
