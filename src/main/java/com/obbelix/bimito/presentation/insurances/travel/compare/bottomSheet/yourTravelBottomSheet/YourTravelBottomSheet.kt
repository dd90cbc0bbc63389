/*
 * Shows a read-only summary of the current travel inquiry: the destination names, the trip
 * duration in days and the total passenger count. It reads this data from the travel inquiry
 * shared view model, which is scoped to the nested navigation graph's back stack entry. It also
 * hands an activity-scoped CompareViewModel to the base class. Views are filled once in
 * initialize, and renderUI does nothing.
 */
package com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.yourTravelBottomSheet

import android.os.Bundle
import android.view.View
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.insurances.travel.compare.CompareViewModel
import com.obbelix.bimito.presentation.insurances.travel.inquiry.TravelInquirySharedViewModel
import com.obbelix.bimito.common.util.HiltViewModelHelper
import com.obbelix.bimito.databinding.BottomSheetYourTravelBinding
import com.obbelix.bimito.presentation.insurances.CompareUiState
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.BaseBottomSheet

class YourTravelBottomSheet :
    BaseBottomSheet<CompareUiState>() {

    // Scopes the shared view model to the travel inquiry navigation graph
    private val backStackEntry by lazy {
        // Resolved lazily on first use, so the sheet must be shown while the travel inquiry graph
        // is on the back stack; otherwise getBackStackEntry throws.
        findNavController().getBackStackEntry(R.id.nested_navigation_travel_inquiry)
    }
    /**
     * Store and factory both come from the same back stack entry, so this sheet gets the same
     * instance as the other screens in that graph.
     */
    private val travelInquiryViewModel: TravelInquirySharedViewModel by createViewModelLazy(
        viewModelClass = TravelInquirySharedViewModel::class,
        storeProducer = {
            backStackEntry.viewModelStore
        },
        factoryProducer = {
            HiltViewModelHelper.createFactory(
                requireActivity(),
                backStackEntry
            )
        }
    )

    /**
     * Activity-scoped, so it is the instance held by the activity's store rather than one owned by
     * this sheet.
     */
    val viewModel: CompareViewModel by createViewModelLazy(
        viewModelClass = CompareViewModel::class,
        storeProducer = { requireActivity().viewModelStore },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )

    override val ViewBinding: BottomSheetYourTravelBinding
        get() = BottomSheetYourTravelBinding.inflate(layoutInflater)

    override fun getCompareViewModel(): BaseViewModel<CompareUiState> {
        return viewModel
    }

    override fun initialize(view: View, savedInstanceState: Bundle?) {
        // Names are joined with the default ", " separator; an empty destination list yields empty
        // text.
        val destinations = getSharedViewModel().getDestination().map { it.name }
        (binding as BottomSheetYourTravelBinding).destinationValue.text = destinations.joinToString()
        // If getDuration() returns null, "%s" prints the text "null".
        val durationString =
            String.format("%s %s", getSharedViewModel().getDuration()?.day, "روز")
        (binding as BottomSheetYourTravelBinding).durationValue.text = durationString
        // Sums each age group's number, e.g. groups of 2 and 1 give 3; an empty list gives 0.
        val passengerCount =
            getSharedViewModel().getPassengerAge().map { it.number }.sum()
        (binding as BottomSheetYourTravelBinding).passengersCountValue.text = String.format("%s %s", passengerCount, "مسافر")
    }

    override fun renderUI(state: CompareUiState) {

    }

    private fun getSharedViewModel() = travelInquiryViewModel
}
