/*
 * Holds the state of the waiting-renewal screen, which every new instance starts as a default
 * WaitingRenewalState.
 */
package com.obbelix.bimito.presentation.insurances.fire.inquiry.waitingrenewal

import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import com.obbelix.bimito.presentation.insurances.fire.inquiry.waitingrenewal.WaitingRenewalState

/**
 * Hilt builds it through this injected constructor when the fragment asks viewModels() for it.
 */
@dagger.hilt.android.lifecycle.HiltViewModel class WaitingRenewalViewModel @javax.inject.Inject constructor(
    exceptionDecoratorProvider: ExceptionDecoratorProvider
) : BaseViewModel<WaitingRenewalState>(
    initialState = WaitingRenewalState(),
) {

    /**
     * initialize view model
     */
    fun initialize() {}
}
