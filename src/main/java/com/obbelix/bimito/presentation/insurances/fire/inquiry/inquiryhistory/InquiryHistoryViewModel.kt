/*
 * Hilt-built view model for the inquiry-history screen, typed to InquiryHistoryState and starting
 * from a default InquiryHistoryState() held by the base class. The exception decorator is injected
 * through the constructor.
 */
package com.obbelix.bimito.presentation.insurances.fire.inquiry.inquiryhistory

import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.EventLiveData
import com.obbelix.bimito.presentation.insurances.fire.inquiry.inquiryhistory.InquiryHistoryState

@dagger.hilt.android.lifecycle.HiltViewModel class InquiryHistoryViewModel @javax.inject.Inject constructor(
    exceptionDecoratorProvider: ExceptionDecoratorProvider
) : BaseViewModel<InquiryHistoryState>(
    initialState = InquiryHistoryState()
) {

    /**
     * Event-style LiveData carrying title strings, private to this view model.
     */
    private val setTitle = EventLiveData<String>()

    fun initialize() {
    }

}
