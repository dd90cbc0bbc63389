/*
 * Keeps the chosen building age and a toolbar model whose title shows it. The fragment sets the
 * age, then calls updateLifespan with the age's title.
 */
package com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildinglifespan

import androidx.lifecycle.MutableLiveData
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.insurances.fire.inquiry.common.model.BuildingAgeModel
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildinglifespan.BuildingLifespanUiState
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildinglifespan.ToolbarModel
import com.obbelix.bimito.presentation.base.BaseViewModel

class BuildingLifespanViewModel : BaseViewModel<BuildingLifespanUiState>(BuildingLifespanUiState()) {

    var uiState: BuildingLifespanUiState = BuildingLifespanUiState()

    var toolbarLiveData = MutableLiveData<ToolbarModel>()

    /**
     * This LiveData is created from the first uiState only, so later reassignments of uiState
     * reach observers only through the explicit set in updateLifespan.
     */
    val stateLiveData = MutableLiveData(uiState)

    var selectedBuildingAge: BuildingAgeModel = BuildingAgeModel()

    var toolbarModel =
        ToolbarModel(
            0,
            R.string.building_lifespan,
            R.drawable.ic_home_variant_outline,
        )

    fun updateLifespan(lifespan: String) {
        // copy keeps id 0 and the icon and replaces only the title. For example, a title of "10
        // years" reaches the list item through toolbarLiveData.
        toolbarModel = toolbarModel.copy(title = lifespan)
        toolbarLiveData.value = toolbarModel

        // This always posts totalSteps 4 with isLoading true, whatever the title.
        uiState = uiState.copy(totalSteps = 4, isLoading = true)
        stateLiveData.value = uiState
    }
}
