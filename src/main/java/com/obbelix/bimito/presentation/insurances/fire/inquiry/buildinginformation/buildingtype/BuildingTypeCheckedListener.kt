/*
 * Runs the building-type step. Every route into the step goes through chooseBuildingType: a radio
 * listener, or a tap on the unit counter through changeUnitCount. chooseBuildingType clamps the
 * unit count and stores a new BuildingTypeModel and view state on buildingTypeViewModel. It then
 * calls showBuildingType, which copies that state onto the radio buttons, the counter and the
 * footer. Setting isChecked there fires the listeners again. They return early because the model
 * already holds their type, so no loop forms.
 */
package com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingtype

import android.view.View
import android.widget.CompoundButton
import com.obbelix.bimito.R
import com.obbelix.bimito.databinding.FragmentBuildingTypeBinding
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingtype.model.BuildingTypeModel

/** Building type ids: 1 single-unit apartment, 2 multi-unit residential, 3 villa building. */
private val TYPE_TITLES = mapOf(1 to "آپارتمان تک واحدی", 2 to "مجتمع مسکونی چند واحدی", 3 to "ساختمان ویلایی")

/** A multi-unit building has at least this many units. */
const val MULTI_UNIT_MIN = 2

/**
 * Checks building type [typeId] with [unitCount] units: keeps one type checked, shows the unit
 * counter for a multi-unit building, and lets the step go on.
 */
internal fun BuildingTypeFragment.chooseBuildingType(typeId: Int, unitCount: Int) {
    val model = buildingTypeViewModel
    // A multi-unit building needs at least MULTI_UNIT_MIN units and the other types at least 1.
    // For example, multi-unit with unitCount 1 gives count 2, and villa with 5 keeps 5.
    val min = if (typeId == 2) MULTI_UNIT_MIN else 1
    val count = unitCount.coerceAtLeast(min)
    // getValue throws for a typeId outside 1..3, so callers pass only those ids.
    model.buildingTypeModel = BuildingTypeModel(TYPE_TITLES.getValue(typeId), typeId, count)
    model.setState(
        isUnitCountVisible = typeId == 2, unitCountMin = min, isVillaChecked = typeId == 3, unitCount = count,
        isSingleUnitChecked = typeId == 1, isMultiUnitChecked = typeId == 2, isLargeBuildingChecked = typeId == 3
    )
    // Runs after the model and state are both set, so the views and footer read the new choice.
    showBuildingType()
}

/** Shows the view model's state on the step's views and the footer button's state. */
internal fun BuildingTypeFragment.showBuildingType() {
    val state = buildingTypeViewModel.viewState
    with(vBinding as FragmentBuildingTypeBinding) {
        // These assignments re-enter the radio listeners, which ignore a check of the type already
        // stored.
        radioButtonApartmentSingleUnit.isChecked = state.isSingleUnitChecked
        radioButtonApartmentMultiUnitsResidential.isChecked = state.isMultiUnitChecked
        radioButtonVillaBuilding.isChecked = state.isVillaChecked
        layoutUnitCount.visibility = if (state.isUnitCountVisible) View.VISIBLE else View.GONE
        textViewUnitCount.text = state.unitCount.toString()
    }
    // The footer's continue is enabled only once the model's typeId is no longer 0.
    myActivity.showProgressState(6, 2, getString(R.string.fire_continue), buildingTypeViewModel.buildingTypeModel.typeId != 0, null, InitProgressStateAction(this))
}

/** The unit counter's minus and plus (never below the type's minimum). */
internal fun BuildingTypeFragment.changeUnitCount(view: View) {
    val model = buildingTypeViewModel.buildingTypeModel
    // With no type chosen, the counter does nothing.
    if (model.typeId == 0) return
    // Any view other than the increase background counts as minus.
    val step = if (view.id == R.id.view_background_increase) 1 else -1
    // The clamp happens in chooseBuildingType. For example, multi-unit at 2 minus 1 is coerced
    // back to 2, and villa at 1 minus 1 back to 1.
    chooseBuildingType(model.typeId, model.unitCount + step)
}

/** The multi-unit (index 0) and villa (index 1) radio buttons. */
class BuildingTypeCheckedListener(private val fragment: BuildingTypeFragment, private val index: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // Index 0 means multi-unit (2), and any other index means villa (3).
        val typeId = if (index == 0) 2 else 3
        // Ignores unchecks and the echo of showBuildingType checking the current type.
        if (!isChecked || fragment.buildingTypeViewModel.buildingTypeModel.typeId == typeId) return
        // Keeps the current count. Switching from single-unit (1) to multi-unit turns it into 2
        // through the minimum.
        fragment.chooseBuildingType(typeId, fragment.buildingTypeViewModel.buildingTypeModel.unitCount)
    }
}

/** The single-unit apartment radio button. */
class ApartmentCheckedListener(private val fragment: BuildingTypeFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (!isChecked || fragment.buildingTypeViewModel.buildingTypeModel.typeId == 1) return
        // Single-unit always resets the count to 1.
        fragment.chooseBuildingType(1, 1)
    }
}
