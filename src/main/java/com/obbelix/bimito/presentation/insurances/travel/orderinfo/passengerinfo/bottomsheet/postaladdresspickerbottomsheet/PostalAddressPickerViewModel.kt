/*
 * Holds a postal address for a picker bottom sheet, in a view model whose UI state starts as a
 * default EmailPickerState. The text lives in a MutableStateFlow that starts empty. The sheet
 * writes it through setPostalAddress on every qualifying edit, and getPostalAddress reads it back.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.postaladdresspickerbottomsheet

import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import kotlinx.coroutines.flow.MutableStateFlow
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.EmailPickerState

@dagger.hilt.android.lifecycle.HiltViewModel class PostalAddressPickerViewModel @javax.inject.Inject constructor(
    exceptionDecoratorProvider: ExceptionDecoratorProvider
) : BaseViewModel<EmailPickerState>(
    EmailPickerState()
) {
    private val postalAddress = MutableStateFlow("")
    fun setPostalAddress(postalAddress: String?) {
        // A null argument is ignored, so the previous address, or the initial empty string, stays
        // in place.
        if (postalAddress != null) {
            this.postalAddress.value = postalAddress
        }
    }

    /**
     * The value is read directly from the state flow, so the stored address is returned at once.
     */
    fun getPostalAddress(): String {
        return postalAddress.value
    }
}
