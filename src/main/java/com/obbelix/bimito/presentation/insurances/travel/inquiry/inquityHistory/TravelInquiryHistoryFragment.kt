/*
 * Drives the destination step of the travel inquiry. It stores the nav controller when the view is
 * created, then wires the destination row, the label and the continue button. Chosen countries
 * arrive from the picker through the current back-stack entry's saved-state handle and go into the
 * nav-graph-scoped shared view model. The label observes that model's destinations flow, so it
 * reflects the picker's result. bindNavController must run before setupViews, because setupViews
 * returns early when no controller is stored.
 */
package com.obbelix.bimito.presentation.insurances.travel.inquiry.inquityHistory

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.base.BaseFragment
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.insurances.travel.inquiry.TravelViewModel
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.databinding.FragmentTravelInquiryHistoryBinding
import dagger.hilt.android.AndroidEntryPoint
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.lifecycle.asLiveData
import androidx.navigation.NavController
import com.obbelix.bimito.common.extensions.showToast
import com.obbelix.bimito.presentation.insurances.travel.inquiry.TravelInquirySharedViewModel
import com.obbelix.bimito.presentation.insurances.travel.inquiry.travelDestination.bottomsheet.model.CountryPresentationModel

@AndroidEntryPoint(BaseFragment::class)
class TravelInquiryHistoryFragment : Hilt_TravelInquiryHistoryFragment() {

    override val viewModel by viewModels<TravelViewModel>()
    override val spanCount = 8
    override var title: String = "مسافرتی"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val navController = findNavController()
        bindNavController(navController)
        setupViews()
    }

    override fun createBinding(): ViewBinding {
        return FragmentTravelInquiryHistoryBinding.inflate(layoutInflater)
    }

    /**
     * Nothing here reacts to UiState; this screen's content comes from the shared view model
     * observers set up in setupViews.
     */
    override fun renderState(state: UiState) {
    }

    /**
     * Scoped to the nested inquiry graph rather than this fragment, so every inquiry step sees the
     * same destinations.
     */
    private val sharedViewModel: TravelInquirySharedViewModel by hiltNavGraphViewModels(R.id.nested_navigation_travel_inquiry)
    private var navController: NavController? = null
    /**
     * Casts the base class's vBinding to the binding type that createBinding inflates.
     */
    private val binding get() = vBinding as FragmentTravelInquiryHistoryBinding

    private fun bindNavController(navController: NavController) {
        this.navController = navController
    }

    /**
     * The first step of the inquiry: the destination row opens the destination picker (with the
     * countries chosen so far); its result "destinations" goes to the shared inquiry; continue
     * needs at least one destination and leads to the travel duration.
     */
    private fun setupViews() {
        val nav = navController ?: return
        // A null value from the handle is skipped, so the shared destinations are only replaced by
        // a real list.
        nav.currentBackStackEntry?.savedStateHandle?.getLiveData<ArrayList<CountryPresentationModel>>("destinations")
            ?.observe(viewLifecycleOwner) { chosen ->
                if (chosen != null) sharedViewModel.destinationState.value = chosen
            }
        // A null or empty list shows the prompt string. Otherwise titles are joined with an Arabic
        // comma: two countries A and B give "A، B", and a null title adds an empty segment.
        sharedViewModel.destinations.asLiveData().observe(viewLifecycleOwner) { chosen ->
            binding.textViewDestinations.text =
                if (chosen.isNullOrEmpty()) getString(R.string.travel_choose_destination)
                else chosen.joinToString("، ") { it.title.orEmpty() }
        }
        binding.destinationRow.setOnClickListener {
            val args = Bundle().apply {
                // With no selection yet, a null array is stored under "countries".
                putParcelableArray("countries", sharedViewModel.destinationState.value?.toTypedArray())
            }
            nav.navigate(R.id.action_travelInquiryHistoryFragment_to_destinationPickerBottomSheet, args)
        }
        binding.buttonContinue.setOnClickListener {
            // Reads destinationState directly at click time rather than the observed flow, so a
            // null or empty list blocks navigation with a toast.
            if (sharedViewModel.destinationState.value.isNullOrEmpty()) {
                showToast(getString(R.string.travel_no_destination))
            } else {
                nav.navigate(R.id.action_travelInquiryHistoryFragment_to_travelDurationFragment)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, so returning from another step restores this screen's toolbar
        // colours.
        changeToolbarColors(R.color.colorPrimary, R.color.white, R.color.white)
        myActivity.hideProgressState()
    }

}
