package com.obbelix.bimito.presentation.insurances.fire.inquiry.inquiryhistory

import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.EventLiveData
import com.obbelix.bimito.presentation.insurances.fire.inquiry.inquiryhistory.InquiryHistoryState

class InquiryHistoryViewModel(
    exceptionDecoratorProvider: ExceptionDecoratorProvider
) : BaseViewModel<InquiryHistoryState>(
    initialState = InquiryHistoryState()
) {

    /**
     * Private event-style LiveData of strings, so only this view model can post titles to it.
     */
    private val setTitle = EventLiveData<String>()

    override fun initialize() {
    }

}
