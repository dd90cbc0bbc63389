/*
 * A no-argument function object that, when invoked, stores the fragment's buildingTypeModel in the
 * shared inquiry's buildingTypeState, then navigates from the building type fragment to the
 * building structure type fragment.
 */
package com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingtype

import androidx.navigation.fragment.findNavController
import com.obbelix.bimito.R
import com.obbelix.bimito.common.extensions.navigate

class InitProgressStateAction(private val fragment: BuildingTypeFragment) : () -> Unit {
    override fun invoke() {
        fragment.inquirySharedViewModel.buildingTypeState.value =
            fragment.buildingTypeViewModel.buildingTypeModel

        navigate(fragment.findNavController(), R.id.action_buildingTypeFragment_to_buildingStructureTypeFragment, null, null)
    }
}
