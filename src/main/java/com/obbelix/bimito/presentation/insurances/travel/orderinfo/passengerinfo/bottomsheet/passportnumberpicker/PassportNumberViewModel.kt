package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.passportnumberpicker

import androidx.lifecycle.viewModelScope
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.EmailPickerState

@dagger.hilt.android.lifecycle.HiltViewModel class PassportNumberViewModel @javax.inject.Inject constructor(
    exceptionDecoratorProvider: ExceptionDecoratorProvider
) : BaseViewModel<EmailPickerState>(
    EmailPickerState()
) {
    private val passportNumber = MutableStateFlow("")
    /**
     * A null argument is ignored, so the previously stored number stays in place.
     */
    fun setPassportNumber(passportNumber: String?) {
        if (passportNumber != null) {
            this.passportNumber.value = passportNumber
        }
    }

    /**
     * The value is written from inside a coroutine on viewModelScope, so what is returned depends
     * on whether that coroutine runs before the return; it can be the initial empty string.
     */
    fun getPassportNumber(): String {
        var result = ""
        viewModelScope.launch {
            passportNumber.collect { result = it }
        }
        return result
    }
}
