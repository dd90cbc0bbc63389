/*
 * Keeps the building type step's UI flags and the chosen building type model for
 * BuildingTypeFragment. setState rebuilds viewState by copying it with only the given arguments
 * changed, then publishes the result through stateLiveData. Observers therefore receive each
 * update as a whole new state object rather than a mutated one.
 */
package com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingtype

import androidx.lifecycle.MutableLiveData
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingtype.model.BuildingTypeModel
import dagger.hilt.android.lifecycle.HiltViewModel
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingtype.BuildingTypeState
import javax.inject.Inject

@HiltViewModel
class BuildingTypeViewModel @Inject constructor() : BaseViewModel<BuildingTypeState>(BuildingTypeState()) {
    var viewState = BuildingTypeState()
    var buildingTypeModel = BuildingTypeModel()

    val stateLiveData = MutableLiveData(viewState)

    /**
     * Every parameter defaults to the current viewState field, so a caller that names only
     * isVillaChecked leaves the other six values as they were.
     */
    fun setState(
        isUnitCountVisible: Boolean = viewState.isUnitCountVisible,
        unitCountMin: Int = viewState.unitCountMin,
        isVillaChecked: Boolean = viewState.isVillaChecked,
        unitCount: Int = viewState.unitCount,
        isSingleUnitChecked: Boolean = viewState.isSingleUnitChecked,
        isMultiUnitChecked: Boolean = viewState.isMultiUnitChecked,
        isLargeBuildingChecked: Boolean = viewState.isLargeBuildingChecked
    ) {
        viewState = viewState.copy(
            unitCountMin = unitCountMin,
            isUnitCountVisible = isUnitCountVisible,
            isVillaChecked = isVillaChecked,
            unitCount = unitCount,
            isSingleUnitChecked = isSingleUnitChecked,
            isMultiUnitChecked = isMultiUnitChecked,
            isLargeBuildingChecked = isLargeBuildingChecked
        )
        // Setting value notifies active observers synchronously and must happen on the main
        // thread.
        stateLiveData.value = viewState
    }
}
