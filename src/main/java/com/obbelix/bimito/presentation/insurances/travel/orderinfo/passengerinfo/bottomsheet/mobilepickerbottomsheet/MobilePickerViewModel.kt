package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.mobilepickerbottomsheet

import androidx.lifecycle.viewModelScope

import com.obbelix.bimito.presentation.base.UiState

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.mobilepickerbottomsheet.Dependencies

import com.obbelix.bimito.presentation.base.BaseViewModel

/**
 * The view model keeps the number across view recreation. An empty string means no accepted
 * number.
 */
@dagger.hilt.android.lifecycle.HiltViewModel class MobilePickerViewModel @javax.inject.Inject constructor(dependencies: Dependencies) :BaseViewModel<UiState>(UiState()) {
    val mobileNumber = MutableStateFlow("")

    /**
     * A null value is ignored and the previous number is kept.
     */
    fun setMobileNumber(it : String?){
        if (it !=null){
            mobileNumber.value = it
        }
    }

    // The state flow hands its current value to the collector as soon as collection starts
    fun getMobileNumber(): String {
        var number = ""
        viewModelScope.launch {
            mobileNumber.collect {
                number = it
            }
        }
        return number
    }
}
