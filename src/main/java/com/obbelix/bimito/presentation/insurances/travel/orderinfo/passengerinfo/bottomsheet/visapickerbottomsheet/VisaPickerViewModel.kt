/*
 * Hilt view model for the visa picker that starts from a fresh EmailPickerState and keeps a text
 * query as a mutable state value.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.visapickerbottomsheet

import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.EmailPickerState
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.MutableStateValue
import com.obbelix.bimito.common.util.StateValueFactory

@dagger.hilt.android.lifecycle.HiltViewModel class VisaPickerViewModel @javax.inject.Inject constructor(
    exceptionDecoratorProvider: ExceptionDecoratorProvider,
) : BaseViewModel<EmailPickerState>(
    initialState = EmailPickerState()
) {

    /**
     * Starts as an empty string and is created through StateValueFactory rather than built
     * directly.
     */
    val query: MutableStateValue<String> = StateValueFactory.create("")

}
