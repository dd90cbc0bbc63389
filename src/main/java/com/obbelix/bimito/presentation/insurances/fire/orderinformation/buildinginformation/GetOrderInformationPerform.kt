/*
 * Attaches the success and failure callbacks to a PerformBuilder, both bound to the same view
 * model, so a single invocation configures the whole request outcome.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation

import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.domain.usecase.fire.getorderinformation.model.GetOrderInformationResponseEns

class GetOrderInformationPerform(
    val viewModel: BuildingInformationViewModel
) : (PerformBuilder<GetOrderInformationResponseEns>) -> Unit {
    override fun invoke(result: PerformBuilder<GetOrderInformationResponseEns>) {
        result.apply {
            // Both handlers receive the same builder and view model instance.
            onSuccess = GetOrderInformationSuccess(result, viewModel)
            onError = GetOrderInformationFailure(result, viewModel)
        }
    }
}
