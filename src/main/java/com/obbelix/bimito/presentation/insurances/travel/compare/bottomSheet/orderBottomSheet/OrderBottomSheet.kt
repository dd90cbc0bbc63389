/*
 * Bottom sheet that shows the offer picked on the compare screen and turns it into an order. On
 * opening, it reads the selected price from the compare view model, which is shared across the
 * travel inquiry graph. Pressing order disables the button and asks this sheet's view model
 * whether the user is logged out. That answer leads either to the sign-in sheet or to an order
 * request built from the offer and the stored price request. When a receipt id comes back in the
 * state, the sheet opens the passenger information screen with one entry per passenger.
 */
package com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.orderBottomSheet

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.navigation.fragment.findNavController
import com.obbelix.bimito.R
import com.obbelix.bimito.common.util.StringUtils
import com.obbelix.bimito.databinding.BottomSheetTravelOrderBinding
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.TravelParamsRequestEns
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.insurances.travel.compare.CompareViewModel
import com.obbelix.bimito.presentation.insurances.travel.compare.model.PassengerAgeModel
import com.obbelix.bimito.presentation.insurances.travel.inquiry.TravelInquirySharedViewModel
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.PassengerInfoFragmentArgs
import dagger.hilt.android.AndroidEntryPoint

/**
 * Order of the chosen travel offer: shows the offer; "order" checks the sign-in (a signed-out
 * user gets the sign-in sheet), makes the receipt for the offer (company, rescuer) and the inquiry,
 * and opens the passengers' information with the receipt id, as an order from a receipt (its
 * payment goes through the common receiver step).
 */
@AndroidEntryPoint(BaseBottomSheet::class)
class OrderBottomSheet : Hilt_OrderBottomSheet() {

    override val viewModel: OrderBottomSheetViewModel by viewModels()
    /**
     * This is scoped to the nested travel inquiry graph, so it is the same instance the compare
     * screen filled; the sheet must be shown inside that graph.
     */
    private val compareViewModel: CompareViewModel by hiltNavGraphViewModels(R.id.nested_navigation_travel_inquiry)
    private val inquiryViewModel: TravelInquirySharedViewModel by hiltNavGraphViewModels(R.id.nested_navigation_travel_inquiry)
    override val binding get() = super.binding as BottomSheetTravelOrderBinding

    override fun createBinding() = BottomSheetTravelOrderBinding.inflate(layoutInflater)

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // With no selected offer there is nothing to order, so the sheet closes instead of
        // binding.
        val offer = compareViewModel.getSelectedPrice() ?: return dismiss()
        binding.textViewTitle.text = offer.formattedTitle
        binding.textViewRescuer.text = offer.rescuerTitle
        // The price is turned into a whole number before formatting, so any fraction is dropped; a
        // null price passes null to formatPrice.
        binding.textViewPrice.text = StringUtils.formatPrice(offer.finalPrice?.toLong()?.toString()) + " ریال"
        binding.orderButton.innerButton.setOnClickListener {
            // The button stays disabled until the login answer comes, so repeated taps send one
            // check. The logged-out branch and the error state turn it back on.
            binding.orderButton.innerButton.isEnabled = false
            viewModel.hasBeenLogout()
        }
        viewModel.logoutStateLive.observe(viewLifecycleOwner) { loggedOut ->
            if (loggedOut != false) {
                binding.orderButton.innerButton.isEnabled = true
                findNavController().navigate(R.id.middleEnterMobileBottomSheet)
                return@observe
            }
            // Without the inquiry's price request, no order is made.
            val request = compareViewModel.priceRequest.value ?: return@observe
            viewModel.usedCouponCode = compareViewModel.usedCouponCode
            // A missing company or zone id is sent as 0 and a missing issue type as "Normal".
            // Duration, countries and passenger ages come from the inquiry's request, and company,
            // zone and rescuer come from the offer.
            viewModel.orderProduct(
                TravelParamsRequestEns(
                    marketer = request.marketer,
                    companyID = offer.companyId ?: 0,
                    issueType = offer.priceDataDTO?.issueType ?: "Normal",
                    zoneID = offer.zoneId ?: 0,
                    durationID = request.durationId,
                    countriesID = request.countriesId,
                    passengerAgeIDs = request.passengerAgeIds,
                    rescuerID = offer.rescuerId,
                )
            )
        }
        viewModel.uiLiveData.observe(viewLifecycleOwner) { state -> renderState(state) }
    }

    override fun renderState(state: UiState) {
        // States of any other type are ignored.
        if (state !is OrderBottomSheetUiState) return
        state.error?.let {
            binding.orderButton.innerButton.isEnabled = true
            binding.errorText.text = it.message
        }
        // Only a state with a receipt id moves on. An error alone just turns the button back on
        // and shows its message.
        val receiptId = state.receiptId ?: return
        // Each age band becomes one passenger per counted person. A band with number 2 and another
        // with 1 give three entries, each carrying its band's id and title.
        val passengers = inquiryViewModel.passengerAges.value.orEmpty()
            .flatMap { band -> List(band.number) { PassengerAgeModel(band.id, band.title) } }
        // The coupon code copied from the compare view model goes on with the receipt id and the
        // passenger list.
        findNavController().navigate(
            R.id.action_orderBottomSheet_to_passengerInfoFragment,
            PassengerInfoFragmentArgs(receiptId, passengers.toTypedArray(), viewModel.usedCouponCode, true).toBundle(),
        )
    }
}
