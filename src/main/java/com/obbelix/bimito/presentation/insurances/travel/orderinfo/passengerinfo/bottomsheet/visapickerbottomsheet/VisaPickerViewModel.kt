package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.visapickerbottomsheet

import cb.ExceptionDecoratorProvider
import hf.EmailPickerState
import r9.BaseViewModel
import sk.MutableStateValue
import sk.StateValueFactory

/**
 * State starts as a fresh EmailPickerState; the exception decorator provider is accepted but not
 * used here.
 */
class VisaPickerViewModel(
    exceptionDecoratorProvider: ExceptionDecoratorProvider,
) : BaseViewModel<EmailPickerState>(
    initialState = EmailPickerState()
) {

    /**
     * Starts as an empty query.
     */
    val query: MutableStateValue<String> = StateValueFactory.create("")

}
