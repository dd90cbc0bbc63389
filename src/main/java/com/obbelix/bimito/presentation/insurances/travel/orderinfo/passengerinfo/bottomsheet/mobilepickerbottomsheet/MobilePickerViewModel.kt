/*
 * Holds the mobile number chosen in the picker sheet in a state flow. The sheet writes accepted
 * input through setMobileNumber and reads it back when the user confirms.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.mobilepickerbottomsheet

import com.obbelix.bimito.presentation.base.UiState

import kotlinx.coroutines.flow.MutableStateFlow

import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.mobilepickerbottomsheet.Dependencies

import com.obbelix.bimito.presentation.base.BaseViewModel

@dagger.hilt.android.lifecycle.HiltViewModel class MobilePickerViewModel @javax.inject.Inject constructor(dependencies: Dependencies) :BaseViewModel<UiState>(UiState()) {
    val mobileNumber = MutableStateFlow("")

    /**
     * A null argument is ignored and keeps the previous value. An empty string overwrites it,
     * which is how the sheet clears a rejected number.
     */
    fun setMobileNumber(it : String?){
        if (it !=null){
            mobileNumber.value = it
        }
    }

    // Reads the current value held by the state flow
    fun getMobileNumber(): String {
        return mobileNumber.value
    }
}
