/*
 * Continue action of the area step, handed to the activity footer as a plain () -> Unit. It stores
 * the typed area in the shared view model, then moves on to the home-contents step.
 */
package com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingarea

import androidx.navigation.fragment.findNavController
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingarea.model.BuildingAreaModel
import com.obbelix.bimito.common.extensions.safeNavigate

internal class BuildingAreaFragmentOnContinue(private val fragment: BuildingAreaFragment) : Function0<Unit> {
    override operator fun invoke() {
        with(fragment) {
            // Commas are stripped, so "1,250" is stored as "1250".
            sharedViewModel.buildingAreaState.value = BuildingAreaModel(
                    binding.editTextBuildingArea.text.toString()
                            .replace(",", ""))
            // Runs after the value is stored, so the next screen already sees it.
            with(findNavController()) {
                // Only the destination id is given; the arguments and navigation options are null.
                safeNavigate(R.id.action_buildingAreaFragment_to_homeContentValueFragment, null, null)
            }
        }
    }
}
