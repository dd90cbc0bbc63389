/*
 * Handles the reserve-shipping lookup that ReceiverViewModel.getReserveShippingInfo starts. The
 * use case runs this object as its builder block: it sets loading at once, then assigns the
 * callbacks. On success the response data, its email and its description go into the view model's
 * event LiveData. On error, one exact server message only ends loading, and any other failure is
 * mapped through the view model's exception decorator.
 */
package com.obbelix.bimito.presentation.insurances.common.receiver

import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.ReserveShippingResponseEns
import com.obbelix.bimito.common.exception.ErrorMapper
import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.presentation.insurances.common.ReceiverState

class GetReserveShippingInfoAction(
    private val model: ReceiverViewModel,
) : (PerformBuilder<ReserveShippingResponseEns>) -> Unit {
    override fun invoke(perform: PerformBuilder<ReserveShippingResponseEns>) {
        model.state.value = ReceiverState(isLoading = true)
        perform.onSuccess = {
            model.state.value = ReceiverState(isLoading = false)
            model.mutableReserveShipping.value = it.data
            model.mutableEmail.value = it.data?.email
            model.mutableDescription.value = it.data?.description
        }
        perform.onError = {
            // Missing receiver info is not reported as an error
            if (it.message.equals("اطلاعات تحویل گیرنده وجود ندارد.")) {
                model.state.value = ReceiverState(isLoading = false)
            } else {
                // When exceptionDecorator is null the error stays null, so this state only clears
                // loading.
                model.state.value = ReceiverState(
                    error = model.exceptionDecorator?.let { exceptionDecorator ->
                        ErrorMapper.toErrorState(exceptionDecorator, it)
                    }, isLoading = false
                )
            }
        }

    }

}
