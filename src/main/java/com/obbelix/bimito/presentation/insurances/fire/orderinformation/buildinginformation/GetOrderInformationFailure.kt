/*
 * Error callback for the order-information request: maps the throwable into an error state and
 * stores it in the view model. The mapping goes through the view model's exception decorator; with
 * no decorator the error value is null. The new state is then pushed to `stateLiveData`.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation

import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.domain.usecase.fire.getorderinformation.model.GetOrderInformationResponseEns
import com.obbelix.bimito.common.exception.ErrorMapper
import com.obbelix.bimito.presentation.insurances.common.generalPayment.checkout.k

class GetOrderInformationFailure(
    val result: PerformBuilder<GetOrderInformationResponseEns>,
    val viewModel: BuildingInformationViewModel
) : (Throwable) -> Unit {
    override fun invoke(exception: Throwable) {
        // The mapped error goes in the first positional argument of `copy` and false in the
        // second.
        viewModel.buildingState =
            viewModel.buildingState.copy(viewModel.exceptionDecorator?.let {
                ErrorMapper.asErrorState(
                    it,
                    exception
                )
            }, false)
        viewModel.stateLiveData.k(viewModel.buildingState)
    }
}
