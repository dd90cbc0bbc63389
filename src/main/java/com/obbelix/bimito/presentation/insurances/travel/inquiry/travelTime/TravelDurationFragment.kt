/*
 * Shows the travel-duration step of the travel inquiry flow, using its own view model for the
 * chosen duration and a second view model shared across the nested inquiry graph. The picker
 * bottom sheet returns a TravelTimesPresentationModel through the saved-state mechanism under the
 * key "travel_duration". The callback stores that value, copies it into the shared state and moves
 * on to the passenger-age step. onResume opens the picker automatically while no duration is
 * chosen, and an observer switches the status bar colour depending on whether one is set.
 */
package com.obbelix.bimito.presentation.insurances.travel.inquiry.travelTime

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.findNavController
import com.obbelix.bimito.presentation.base.BaseFragment
import com.obbelix.bimito.R
import com.obbelix.bimito.databinding.FragmentTravelDurationBinding
import com.obbelix.bimito.presentation.insurances.travel.inquiry.TravelInquirySharedViewModel
import com.obbelix.bimito.presentation.insurances.travel.inquiry.travelTime.bottomsheet.model.TravelTimesPresentationModel
import dagger.hilt.android.AndroidEntryPoint
import com.obbelix.bimito.common.extensions.getNavigationResult
import com.obbelix.bimito.common.extensions.isNull
import java.lang.ref.WeakReference
import com.obbelix.bimito.presentation.insurances.travel.inquiry.travelTime.TravelDurationState

@AndroidEntryPoint(BaseFragment::class)
class TravelDurationFragment : Hilt_TravelDurationFragment() {
    private val binding get() = vBinding as FragmentTravelDurationBinding

    /**
     * Scoped to the nested travel inquiry graph, so every screen in that graph gets the same
     * instance. The durationState written here therefore outlives this fragment as the user moves
     * between steps.
     */
    private val travelInquiryViewModel: TravelInquirySharedViewModel by hiltNavGraphViewModels(
        R.id.nested_navigation_travel_inquiry
    )

    private val travelDurationViewModel by viewModels<TravelDurationViewModel>()

    val progressStep: Int = 8

    override var title: String = "مسافرتی"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {

        val handle = findNavController().currentBackStackEntry?.savedStateHandle
        val item = handle?.get<TravelTimesPresentationModel>("travel_duration")
        // The order in this callback matters. selectedDuration is set first, so getTravelDuration
        // already returns the new value when it is copied into the shared durationState.
        getNavigationResult<TravelTimesPresentationModel>(
            R.id.travelDurationFragment,
            "travel_duration",
            true
        ) {
            travelDurationViewModel.selectedDuration.value = it
            travelInquiryViewModel.durationState.value =
                travelDurationViewModel.getTravelDuration()
            travelDurationViewModel.navigateToPassengerAge()
        }

        binding.apply {

            imageViewItem.isEnabled = false


            // Continue copies whatever duration is currently selected, which can still be null,
            // into the shared state and then navigates on.
            buildContinueButton(
                3,
                1,
                getString(R.string.continue_string),
                false,
                onContinueButtonClicked = {
                    WeakReference(this@TravelDurationFragment)
                    travelInquiryViewModel.durationState.value =
                        travelDurationViewModel.getTravelDuration()
                    travelDurationViewModel.navigateToPassengerAge()
                })

            // Tapping the title reopens the picker so the user can change the chosen duration.
            textViewTitle.setOnClickListener {
                travelDurationViewModel.navigateToDurationPicker()
            }
        }

        // The StateFlow is turned into LiveData bound to viewLifecycleOwner, so updates stop when
        // the view is destroyed. A non-null selection sets colorPrimary; null sets white.
        travelDurationViewModel.durationState.asLiveData().observe(viewLifecycleOwner) { item ->
            requireActivity().window.statusBarColor = if (item != null) {
                ContextCompat.getColor(requireContext(), R.color.colorPrimary)
            } else {
                ContextCompat.getColor(requireContext(), R.color.white)
            }
        }

    }

    override fun renderState(state: com.obbelix.bimito.presentation.base.UiState) {

    }

    override fun createBinding(): FragmentTravelDurationBinding {
        return FragmentTravelDurationBinding.inflate(layoutInflater)
    }

    override val viewModel get() = travelDurationViewModel

    override fun onResume() {
        super.onResume()
        changeToolbarColors(R.color.colorPrimary, R.color.white, R.color.white)
        // While no duration is selected, each resume opens the picker. The destination check
        // avoids pushing a second picker while the picker is already the current destination.
        if (travelDurationViewModel.getTravelDuration().isNull()) {
            if (findNavController().currentDestination?.id != R.id.travelDurationPickerBottomSheet) {
                travelDurationViewModel.navigateToDurationPicker()
            }
        }
    }
}
