/*
 * Holds the email picked in the sheet as a string in a StateFlow, which other code reads through
 * getEmail. The sheet writes it after every check, and an empty string means no address is
 * accepted. The exception decorator is only a constructor parameter and is not stored.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.emailpickerbottomsheet

import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import kotlinx.coroutines.flow.MutableStateFlow
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.EmailPickerState
import com.obbelix.bimito.presentation.base.BaseViewModel
import javax.inject.Inject

@dagger.hilt.android.lifecycle.HiltViewModel
class EmailPickerViewModel @Inject constructor(
    exceptionDecoratorProvider: ExceptionDecoratorProvider,
) : BaseViewModel<EmailPickerState>(EmailPickerState()) {

    /**
     * Starts empty. Only its current value is read, never collected as a flow.
     */
    private val email =
        MutableStateFlow("")

    /**
     * Stores the text exactly as given. Trimming and validation happen in the caller.
     */
    fun setEmail(email: String) {
        this.email.value = email
    }

    // Returns the current email held by the state flow.
    fun getEmail(): String {
        return email.value
    }
}
