/*
 * Runs when the home-content step moves on: it saves the typed amount into the shared inquiry view
 * model, then navigates to the fire comparison graph.
 */
package com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.homecontent

import androidx.navigation.fragment.findNavController

import com.obbelix.bimito.R

class HomeContentProgressStateAction(val fragment: HomeContentValueFragment) : () -> Unit {
    override fun invoke() {
        // Grouping commas are stripped, so "25,000,000" is stored as "25000000".
        val homeContentValue = fragment.binding.editTextHomeContentValue.text.toString().replace(",", "")
        fragment.sharedViewModel.updateHomeContentState(
            homeContentValue = homeContentValue
        )
        // If navigation throws, a toast is shown instead of a crash.
        runCatching { fragment.findNavController().navigate(R.id.action_global_nested_navigation_fire_compare) }.onFailure { com.obbelix.bimito.common.extensions.showToast(fragment, fragment.getString(R.string.insurance_not_available)) }
    }
}
