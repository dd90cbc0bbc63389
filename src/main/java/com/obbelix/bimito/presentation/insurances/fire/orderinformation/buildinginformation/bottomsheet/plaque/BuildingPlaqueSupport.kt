/*
 * Hands the typed plaque back to the building information and closes the sheet, once the plaque is
 * non-empty.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.bottomsheet.plaque

import com.obbelix.bimito.common.extensions.setNavigationResult
import com.obbelix.bimito.databinding.BottomSheetBuildingPlaqueBinding

/** Register: the plaque goes back to the building information ("building_plaque_bottom_sheet"). */
internal fun BuildingPlaqueBottomSheet.registerPlaque() {
    val plaque = (vBinding as BottomSheetBuildingPlaqueBinding).editTextPlaque.text.toString().trim()
    // Whitespace-only input trims to empty, so nothing is sent and the sheet stays open.
    if (plaque.isNotEmpty()) setNavigationResult("building_plaque_bottom_sheet", plaque, dismiss = true)
}
