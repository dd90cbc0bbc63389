/*
 * Holds the building-area screen state as an immutable copy and republishes it through LiveData on
 * each update.
 */
package com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingarea

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingarea.BuildingAreaState
import com.obbelix.bimito.presentation.base.BaseViewModel

@HiltViewModel
class BuildingAreaViewModel @Inject constructor() :
    BaseViewModel<BuildingAreaState>(BuildingAreaState()) {

    var viewState = BuildingAreaState()
    val stateLiveData = MutableLiveData<BuildingAreaState>(viewState)

    /**
     * Each argument defaults to the current field, so a caller can change one field and keep the
     * rest.
     */
    fun updateValue(
        codeNational: String = viewState.codeNational,
        isCurrentValueValid: Boolean = viewState.isCurrentValueValid,
        hasFocus: Int = viewState.hasFocus
    ) {
        viewState = viewState.copy(
            hasFocus = hasFocus,
            codeNational = codeNational,
            isCurrentValueValid = isCurrentValueValid
        )
        // Setting value directly requires the main thread; observers then receive the new copy.
        stateLiveData.value = viewState
    }
}
