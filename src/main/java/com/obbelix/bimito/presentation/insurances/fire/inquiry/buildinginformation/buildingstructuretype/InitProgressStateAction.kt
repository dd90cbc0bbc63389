/*
 * Runs as a no-argument function that saves the fragment's structure model into the shared inquiry
 * view model, then navigates to the building lifespan screen.
 */
package com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingstructuretype

import androidx.navigation.fragment.findNavController
import com.obbelix.bimito.R

internal class InitProgressStateAction(private val fragment: BuildingStructureTypeFragment) :
    () -> Unit {
    override fun invoke() {
        // Stored before navigating, so the shared value is already set when the next destination
        // is created.
        fragment.sharedViewModel.structureTypeState.value = fragment.viewModel.structureModel
        fragment.findNavController().navigate(R.id.action_buildingStructureTypeFragment_to_buildingLifespanFragment)
    }
}
