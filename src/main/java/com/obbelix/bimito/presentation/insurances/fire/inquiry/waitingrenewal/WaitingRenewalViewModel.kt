package com.obbelix.bimito.presentation.insurances.fire.inquiry.waitingrenewal

import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import com.obbelix.bimito.presentation.insurances.fire.inquiry.waitingrenewal.WaitingRenewalState

/**
 * Starts from an empty WaitingRenewalState. The decorator provider is accepted but not passed to
 * the base class.
 */
class WaitingRenewalViewModel(
    exceptionDecoratorProvider: ExceptionDecoratorProvider
) : BaseViewModel<WaitingRenewalState>(
    initialState = WaitingRenewalState(),
) {

    /**
     * initialize view model
     */
    override fun initialize() {}
}
