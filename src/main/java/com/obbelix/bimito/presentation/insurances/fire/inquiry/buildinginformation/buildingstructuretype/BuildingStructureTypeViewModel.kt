/*
 * Holds the chosen structure model and the view state for the structure type screen, and
 * republishes the state through stateLiveData each time updateState rebuilds it. The fragment
 * replaces structureModel directly, and InitProgressStateAction reads it.
 */
package com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingstructuretype

import androidx.lifecycle.MutableLiveData
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingstructuretype.model.BuildingStructureTypeModel
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingstructuretype.BuildingStructureTypeState
import com.obbelix.bimito.presentation.base.BaseViewModel

class BuildingStructureTypeViewModel : BaseViewModel<BuildingStructureTypeState>(BuildingStructureTypeState()) {

    var structureModel = BuildingStructureTypeModel()

    var viewState = BuildingStructureTypeState()
    /**
     * Starts with the same default state as viewState, so observers receive it before any update.
     */
    val stateLiveData = MutableLiveData<BuildingStructureTypeState>(viewState)

    fun updateState(
        isEnabled: Boolean,
        selectedId: Int,
        isBrick: Boolean,
        isConcrete: Boolean,
        isMetal: Boolean,
    ) {
        viewState =
            viewState.copy(
                isEnabled = isEnabled,
                selectedId = selectedId,
                isBrick = isBrick,
                isConcrete = isConcrete,
                isMetal = isMetal,
            )
        // Assigning value must happen on the main thread, and it hands the new state to active
        // observers.
        stateLiveData.value = viewState
    }

}
