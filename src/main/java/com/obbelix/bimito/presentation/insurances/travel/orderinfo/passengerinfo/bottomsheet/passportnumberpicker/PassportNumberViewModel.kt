/*
 * Holds a passport number for a picker bottom sheet, in a view model whose UI state starts as a
 * default EmailPickerState. The text lives in a MutableStateFlow that starts empty, is replaced
 * through setPassportNumber and is read back through getPassportNumber.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.passportnumberpicker

import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import kotlinx.coroutines.flow.MutableStateFlow
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.EmailPickerState

@dagger.hilt.android.lifecycle.HiltViewModel class PassportNumberViewModel @javax.inject.Inject constructor(
    exceptionDecoratorProvider: ExceptionDecoratorProvider
) : BaseViewModel<EmailPickerState>(
    EmailPickerState()
) {
    private val passportNumber = MutableStateFlow("")
    fun setPassportNumber(passportNumber: String?) {
        // A null argument is ignored, so the previous value, or the initial empty string, stays in
        // place.
        if (passportNumber != null) {
            this.passportNumber.value = passportNumber
        }
    }

    /**
     * Returns the current value held by the state flow; the initial empty string until one is set.
     */
    fun getPassportNumber(): String {
        return passportNumber.value
    }
}
