package com.obbelix.bimito.presentation.insurances.fire.inquiry.waitingrenewal

import base.BaseViewModel
import exception.ExceptionDecoratorProvider
import renewal.WaitingRenewalState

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
