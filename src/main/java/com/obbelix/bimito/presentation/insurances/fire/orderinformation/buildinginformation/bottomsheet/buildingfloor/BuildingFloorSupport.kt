/*
 * Closes the floor count sheet from its close row, or parses the typed count and hands it back to
 * the building information, closing the sheet.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.bottomsheet.buildingfloor

import android.view.View
import com.obbelix.bimito.common.extensions.setNavigationResult

/** The floor count sheet's close row: dismisses it. */
class FloorCountClickListener(private val sheet: BuildingFloorCountBottomSheet) : View.OnClickListener {
    override fun onClick(view: View) = sheet.dismiss()
}

/** Register: the number of floors goes back to the building information ("building_floor_bottom_sheet"). */
internal fun BuildingFloorCountBottomSheet.registerFloorCount() {
    // The text is trimmed before parsing: " 7 " gives 7, while an empty or non-numeric entry
    // returns here and keeps the sheet open.
    val floors = vBinding.editTextNumber.text.toString().trim().toIntOrNull() ?: return
    setNavigationResult("building_floor_bottom_sheet", floors, dismiss = true)
}
