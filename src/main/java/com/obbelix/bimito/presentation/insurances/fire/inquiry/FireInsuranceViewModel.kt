/*
 * Holds the fire inquiry screen's FireInsuranceState, starting from a default instance, and Hilt
 * creates it through the injected constructor. onCleared is overridden with an empty body.
 */
package com.obbelix.bimito.presentation.insurances.fire.inquiry

import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import com.obbelix.bimito.presentation.insurances.fire.inquiry.FireInsuranceState

@dagger.hilt.android.lifecycle.HiltViewModel class FireInsuranceViewModel @javax.inject.Inject constructor(
    exceptionDecoratorProvider: ExceptionDecoratorProvider
) :
    BaseViewModel<FireInsuranceState>(FireInsuranceState()) {
    override fun onCleared() {

    }

}
