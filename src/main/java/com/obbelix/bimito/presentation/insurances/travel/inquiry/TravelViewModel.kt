/*
 * Hilt-injected view model built on a fresh TravelInquiryState, like the shared inquiry model,
 * adding no state or methods beyond BaseViewModel's.
 */
package com.obbelix.bimito.presentation.insurances.travel.inquiry

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.insurances.travel.inquiry.TravelInquiryState
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider

@HiltViewModel
class TravelViewModel @Inject constructor(
    exceptionDecoratorProvider: ExceptionDecoratorProvider
) : BaseViewModel<TravelInquiryState>(TravelInquiryState()) {

}
