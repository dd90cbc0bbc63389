/*
 * Holds a passenger's first name and family name as state flows and works out whether both are
 * filled in. The setters push non-null text into the flows. The getters launch collectors that
 * keep copying the current value into a reference the caller supplies.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.passengernamepicker

import androidx.lifecycle.viewModelScope
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.UiState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.StateHandle

@dagger.hilt.android.lifecycle.HiltViewModel class PassengerNamePickerViewModel @javax.inject.Inject constructor(stateHandle: StateHandle) :
    BaseViewModel<UiState>(UiState()) {

    val name = MutableStateFlow("")
    val familyName = MutableStateFlow("")

    /**
     * True only when both strings are non-empty, so "Ali" with "" gives false. Sharing starts
     * eagerly, with false as the value until the first combination is computed.
     */
    val isCorrectName: Flow<Boolean> = combine(name, familyName) { name, familyName ->
        (name.length > 0) and (familyName.length > 0)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * A null argument is ignored, so the previous name stays in place.
     */
    fun setName(name: String?) {
        name?.let {
            this.name.value = name
        }
    }

    fun setFamilyName(name: String?) {
        name?.let {
            this.familyName.value = name
        }
    }

    /**
     * Collecting a StateFlow never completes, so the reference keeps updating on every later
     * change until viewModelScope is cancelled. Each call adds another collector.
     */
    fun getName(resultRef: Ref.ObjectRef<String>) {
        viewModelScope.launch {
            name.collect(NameCollector(resultRef))
        }
    }

    fun getFamilyName(resultRef: Ref.ObjectRef<String>) {
        viewModelScope.launch {
            familyName.collect(FamilyNameCollector(resultRef))
        }
    }

}
