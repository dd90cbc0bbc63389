/*
 * Holds the sheet's current national id in a MutableStateFlow. The bottom sheet writes to it,
 * using "" to mean no acceptable id, and getNationalId returns the latest value.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.nationalIdbottomsheet

import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.nationalIdbottomsheet.NationalIdPickerBottomSheetArgs as ViewModelArgs
import kotlinx.coroutines.flow.MutableStateFlow
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.base.BaseViewModel

@dagger.hilt.android.lifecycle.HiltViewModel class NationalIdPickerViewModel @javax.inject.Inject constructor(
     args: ViewModelArgs
) : BaseViewModel<UiState>(UiState()) {

    private val nationalIdFlow = MutableStateFlow("")
    /**
     * A null value is ignored, so the last stored id stays in place.
     */
    fun updateNationalId(value: String?) {
        if (value != null) {
            nationalIdFlow.value = value
        }
    }
   fun getNationalId(): String {
       return nationalIdFlow.value
    }
}
