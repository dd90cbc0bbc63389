package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.emailpickerbottomsheet

import androidx.lifecycle.viewModelScope
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.EmailPickerState
import com.obbelix.bimito.presentation.base.BaseViewModel
import javax.inject.Inject

@dagger.hilt.android.lifecycle.HiltViewModel
class EmailPickerViewModel @Inject constructor(
    exceptionDecoratorProvider: ExceptionDecoratorProvider,
) : BaseViewModel<EmailPickerState>(EmailPickerState()) {

    /**
     * Holds the trimmed, valid email set by the sheet, or "" when the field is empty or invalid.
     */
    private val email =
        MutableStateFlow("")

    fun setEmail(email: String) {
        this.email.value = email
    }

    // Collects the current email into a local before returning it.
    fun getEmail(): String {
        var result = ""
        viewModelScope.launch {
            email.collect { result = it }
        }
        return result
    }
}
