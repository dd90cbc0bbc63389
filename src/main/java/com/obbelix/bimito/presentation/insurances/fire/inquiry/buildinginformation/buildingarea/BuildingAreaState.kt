/*
 * Ties the area step's view model to its views. The text watcher stores each typed value with its
 * validity and toggles the footer button, the focus listener records focus, and showArea writes
 * the state back to the field and the footer.
 */
package com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingarea

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.homecontent.ThousandsGroupingWatcher
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.homecontent.groupThousands

/** State of the area step: the entered area ([codeNational], digits) and whether it is valid. */
data class BuildingAreaState(
    val codeNational: String = "",
    val isCurrentValueValid: Boolean = false,
    val hasFocus: Int = 0,
) : UiState()

/** An area is valid from 1 to 100,000 square metres. */
fun isValidBuildingArea(digits: String): Boolean = digits.toLongOrNull()?.let { it in 1..100_000 } == true

/** Shows the area (grouped by thousands) and the footer, enabled while the area is valid. */
internal fun BuildingAreaFragment.showArea() {
    val state = buildingViewModel.viewState
    val field = binding.editTextBuildingArea
    // The field is rewritten only when the digits differ: field "1,250" with state "1250" is left
    // alone, which keeps the cursor in place and avoids re-entering the watcher.
    if (field.text.toString().replace(",", "") != state.codeNational) field.setText(groupThousands(state.codeNational))
    // A new continue action is handed over on each call.
    myActivity.showProgressState(6, 5, getString(R.string.fire_continue), state.isCurrentValueValid, null, BuildingAreaFragmentOnContinue(this))
}

/** Keeps the typed area grouped by thousands and in the view model. */
class BuildingAreaTextWatcher(fragment: BuildingAreaFragment) : ThousandsGroupingWatcher({ digits ->
    fragment.buildingViewModel.updateValue(digits, isValidBuildingArea(digits))
    /**
     * Uses the same rule as the stored validity: "0" or "100001" disables the button, "100000"
     * enables it, and digits too long for a Long disable it.
     */
    fragment.myActivity.setButtonState(isValidBuildingArea(digits), null)
})

/** Remembers whether the area field has the focus (1) or not (0). */
class BuildingAreaFocusListener(private val fragment: BuildingAreaFragment) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        fragment.buildingViewModel.updateValue(hasFocus = if (hasFocus) 1 else 0)
    }
}

/** Leaves touches on the area field to the field itself. */
object BuildingAreaTouchListener : View.OnTouchListener {
    /**
     * Returning false leaves the event unconsumed, so the field still handles it.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean = false
}
