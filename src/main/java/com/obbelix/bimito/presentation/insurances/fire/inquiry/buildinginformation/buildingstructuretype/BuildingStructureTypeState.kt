/*
 * Keeps the structure step's three radio buttons, its view model and the footer in step. A check
 * goes through a listener to chooseStructure, which stores the model and flags and then calls
 * showStructure. showStructure sets the buttons from the state, and the listeners' guards stop
 * those programmatic checks from choosing again.
 */
package com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingstructuretype

import android.widget.CompoundButton
import com.obbelix.bimito.R
import com.obbelix.bimito.databinding.FragmentBuildingStructureTypeBinding
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingstructuretype.model.BuildingStructureTypeModel

/** State of the structure step: the checked structure (ids 2 brick, 3 concrete, 4 metal). */
data class BuildingStructureTypeState(
    val isEnabled: Boolean = false,
    val selectedId: Int = 0,
    val isBrick: Boolean = false,
    val isConcrete: Boolean = false,
    val isMetal: Boolean = false,
) : UiState()

private val STRUCTURE_TITLES = mapOf(2 to "آجری", 3 to "بتنی", 4 to "فلزی")

/** Checks structure [id] and lets the step go on. */
internal fun BuildingStructureTypeFragment.chooseStructure(id: Int) {
    /**
     * getValue throws for any id other than 2, 3 or 4; the listeners pass only these.
     */
    viewModel.structureModel = BuildingStructureTypeModel(STRUCTURE_TITLES.getValue(id), id)
    /**
     * The flags follow from the id, so exactly one of them is true.
     */
    viewModel.updateState(true, id, id == 2, id == 3, id == 4)
    showStructure()
}

/** Shows the checked structure and the footer (enabled once one is checked). */
internal fun BuildingStructureTypeFragment.showStructure() {
    val state = viewModel.viewState
    // vBinding must be this step's binding; any other type makes the cast throw.
    with(vBinding as FragmentBuildingStructureTypeBinding) {
        radioButtonBrick.isChecked = state.isBrick
        radioButtonConcrete.isChecked = state.isConcrete
        radioButtonMetal.isChecked = state.isMetal
    }
    // The footer is enabled once a structure id other than 0 is stored.
    myActivity.showProgressState(6, 3, getString(R.string.fire_continue), viewModel.structureModel.buildingStructureTypeId != 0, null, InitProgressStateAction(this))
}

/** The brick (index 0) and concrete (index 1) radio buttons. */
class RadioCheckedListener(private val fragment: BuildingStructureTypeFragment, private val index: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // Index 0 maps to 2; any other index maps to 3.
        val id = if (index == 0) 2 else 3
        // Unchecks are ignored, and the id guard stops the programmatic checks made by
        // showStructure from choosing the same structure again.
        if (isChecked && fragment.viewModel.structureModel.buildingStructureTypeId != id) fragment.chooseStructure(id)
    }
}

/** The metal radio button. */
class MetalRadioCheckedListener(private val fragment: BuildingStructureTypeFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (isChecked && fragment.viewModel.structureModel.buildingStructureTypeId != 4) fragment.chooseStructure(4)
    }
}
