package com.obbelix.bimito.presentation.insurances.travel.inquiry

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import r9.BaseViewModel
import ue.TravelInquiryState
import cb.ExceptionDecoratorProvider

/**
 * Shares the state type and initial TravelInquiryState with TravelInquirySharedViewModel but
 * exposes no flows of its own.
 */
@HiltViewModel
class TravelViewModel @Inject constructor(
    exceptionDecoratorProvider: ExceptionDecoratorProvider
) : BaseViewModel<TravelInquiryState>(TravelInquiryState()) {

    override fun initialize() {}
}
