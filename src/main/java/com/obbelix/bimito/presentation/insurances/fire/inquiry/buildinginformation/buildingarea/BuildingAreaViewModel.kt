package com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingarea

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingarea.BuildingAreaState
import com.obbelix.bimito.presentation.base.BaseViewModel

@HiltViewModel
class BuildingAreaViewModel @Inject constructor() :
    BaseViewModel<BuildingAreaState>(BuildingAreaState()) {

    var state = BuildingAreaState()
    val stateLiveData = MutableLiveData<BuildingAreaState>(state)

    /**
     * Each parameter defaults to the current state, so callers change only the fields they pass.
     */
    fun updateValue(
        codeNational: String = state.codeNational,
        isCurrentValueValid: Boolean = state.isCurrentValueValid,
        hasFocus: Int = state.hasFocus
    ) {
        // Builds a new state object instead of mutating the old one.
        state = state.copy(
            hasFocus = hasFocus,
            codeNational = codeNational,
            isCurrentValueValid = isCurrentValueValid
        )
        // Uses setValue, so this must run on the main thread.
        stateLiveData.value = state
    }
}
