/*
 * Fills a PerformBuilder with callbacks that turn the result of posting passenger info into a new
 * PassengerInfoState on the given view model, so the view model's state ends loading either way.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo

import com.obbelix.bimito.common.exception.ErrorMapper
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.PassengerInfoState
import com.obbelix.bimito.domain.usecase.PerformBuilder

// Sets the success and failure callbacks used when posting the passenger info.
class PostPassengerInfoPerformLambda(
    private val viewModel: PassengerInfoViewModel,
) : Function1<PerformBuilder<Any>, Unit> {
    override fun invoke(scope: PerformBuilder<Any>) {
        scope.apply {
            // When the response data is null, its message is used as data instead.
            onSuccess = {
                viewModel.state.value = PassengerInfoState(
                    data = it.data ?: it.message,
                    isLoading = false,
                )
            }
            // Error stays null when the view model has no exception decorator; otherwise
            // ErrorMapper maps the throwable through it.
            onError = { throwable ->
                viewModel.state.value = PassengerInfoState(
                    error = viewModel.exceptionDecorator?.let { ErrorMapper.mapError(it, throwable) },
                    isLoading = false,
                )
            }

        }
    }
}
