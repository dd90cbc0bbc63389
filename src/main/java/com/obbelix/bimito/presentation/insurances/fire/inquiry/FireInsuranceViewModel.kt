package com.obbelix.bimito.presentation.insurances.fire.inquiry

import base.BaseViewModel
import errors.ExceptionDecoratorProvider
import fireinsurance.FireInsuranceState

/**
 * Starts from an empty FireInsuranceState; the decorator provider is accepted but not kept as a
 * property.
 */
class FireInsuranceViewModel(
    exceptionDecoratorProvider: ExceptionDecoratorProvider
) :
    BaseViewModel<FireInsuranceState>(FireInsuranceState()) {
    override fun onCleared() {

    }

}
