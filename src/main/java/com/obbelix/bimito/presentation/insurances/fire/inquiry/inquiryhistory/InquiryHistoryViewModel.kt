package com.obbelix.bimito.presentation.insurances.fire.inquiry.inquiryhistory

import cb.ExceptionDecoratorProvider
import r9.BaseViewModel
import r9.EventLiveData
import sd.InquiryHistoryState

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
