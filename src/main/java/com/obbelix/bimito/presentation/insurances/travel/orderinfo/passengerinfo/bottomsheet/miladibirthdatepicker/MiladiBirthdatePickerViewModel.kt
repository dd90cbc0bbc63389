/*
 * Keeps the birthdate string for the date sheet in a state flow that starts empty. setBirthdate
 * ignores null, and getBirthdate returns the latest stored value.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.miladibirthdatepicker

import com.obbelix.bimito.presentation.base.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import kotlinx.coroutines.flow.MutableStateFlow
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.EmailPickerState
import javax.inject.Inject

@HiltViewModel
class MiladiBirthdatePickerViewModel @Inject constructor(
    exceptionDecoratorProvider: ExceptionDecoratorProvider
): BaseViewModel<EmailPickerState>(EmailPickerState()) {
    /**
     * The flow stays private, and outside code sees only its current value through getBirthdate.
     */
    private val birthdateState = MutableStateFlow("")

    /**
     * A null argument leaves the previous value in place, so callers pass an empty string to clear
     * it.
     */
    fun setBirthdate(birthdate: String?) {
        birthdate?.let {
            birthdateState.value = it
        }
    }

    /**
     * Returns whatever setBirthdate last stored, or an empty string if nothing was stored.
     */
    fun getBirthdate(): String {
        return birthdateState.value
    }
}
