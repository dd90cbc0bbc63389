/*
 * Keeps the phone number being picked, plus a zone value, as state flows. setPhoneNumber ignores
 * null. getPhoneNumber launches a collector that keeps copying the number into the caller's
 * reference until viewModelScope is cancelled.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.phonenumberpickerbottomsheet

import androidx.lifecycle.viewModelScope
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.bottomSheets.zonePickerBottomSheet.ZoneModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.StateHandle

@dagger.hilt.android.lifecycle.HiltViewModel class PhoneNumberPickerViewModel @javax.inject.Inject constructor(stateHandle: StateHandle) :
    BaseViewModel<UiState>(UiState()) {

    val phoneNumber = MutableStateFlow("")
    val zone = MutableStateFlow(ZoneModel())

    fun setPhoneNumber(phoneNumber: String?) {
        phoneNumber?.let {
            this@PhoneNumberPickerViewModel.phoneNumber.value = phoneNumber
        }
    }

    /**
     * Each call starts a new collection that does not end on its own, so repeated calls stack up
     * collectors writing to their references.
     */
    fun getPhoneNumber(resultRef: Ref.ObjectRef<String>) {
        viewModelScope.launch {
            phoneNumber.collect(PhoneNumberCollector(resultRef))
        }
    }

}
