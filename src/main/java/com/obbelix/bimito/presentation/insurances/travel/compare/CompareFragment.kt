/*
 * Shows travel insurance prices side by side. It builds a price request from the destinations,
 * trip duration and passenger ages held in the shared inquiry view model, and hands that request
 * and the raw company data to CompareViewModel. Both view models are scoped to the nested inquiry
 * navigation graph, so their values survive trips to the sort, filter, cover and discount bottom
 * sheets; keyed result listeners bring the sheets' results back and re-run performFiltersAndSort.
 * Observers push the full and filtered price lists into CompareAdapter. render turns the loaded
 * flag and error of CompareUiState into progress, enabled buttons and the no-offer or retry
 * groups.
 */
package com.obbelix.bimito.presentation.insurances.travel.compare

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.presentation.insurances.travel.compare.CompareAdapter
import com.obbelix.bimito.presentation.insurances.travel.compare.TravelCompareScreen as BaseFragment
import com.obbelix.bimito.presentation.insurances.CompareUiState
import com.obbelix.bimito.presentation.insurances.travel.compare.CouponUpdate
import com.obbelix.bimito.R
import com.obbelix.bimito.databinding.FragmentTravelCompareBinding
import com.obbelix.bimito.domain.usecase.travel.model.PassengerAgeResponseEns
import com.obbelix.bimito.domain.usecase.travel.model.TravelPriceRequestEns
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet.model.DiscountType
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet.model.ValidateCouponCodeResponseModel
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.sortpicker.model.SortModel
import com.obbelix.bimito.presentation.insurances.common.generalPayment.common.model.UsedCouponCode
import com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.model.PriceAdapterModel
import com.obbelix.bimito.presentation.insurances.travel.inquiry.TravelInquirySharedViewModel
import com.obbelix.bimito.presentation.insurances.travel.compare.DiscountActions
import com.obbelix.bimito.common.extensions.disable
import com.obbelix.bimito.common.extensions.enable
import com.obbelix.bimito.common.extensions.hide
import com.obbelix.bimito.common.extensions.isCouponFeatureEnabled
import com.obbelix.bimito.common.extensions.isDomesticTrip
import com.obbelix.bimito.common.extensions.logScreen
import com.obbelix.bimito.common.extensions.readRawString
import com.obbelix.bimito.common.extensions.setBottomSheetResultListener
import com.obbelix.bimito.common.extensions.show
import com.obbelix.bimito.presentation.base.UiState

class CompareFragment : BaseFragment(), CompareAdapter.Listener {

    /**
     * Created anew in every initView; render reads its itemCount, so render must not run before
     * initView has assigned it.
     */
    private lateinit var compareAdapter: CompareAdapter

    /**
     * Shares the destinations, duration and passenger ages entered on earlier inquiry screens,
     * because it is scoped to the same navigation graph as CompareViewModel.
     */
    private val travelInquiryViewModel by hiltNavGraphViewModels<TravelInquirySharedViewModel>(R.id.nested_navigation_travel_inquiry)
    /**
     * Kept across view recreation and only created when null, which is why onDestroyView must
     * detach it from the old RecyclerView before the new view reuses it.
     */
    private var gridLayoutManager: GridLayoutManager? = null
    override val compareViewModel: CompareViewModel by hiltNavGraphViewModels<CompareViewModel>(R.id.nested_navigation_travel_inquiry)
    private val binding get() = vBinding as FragmentTravelCompareBinding
    override val currentStep = 8
    override var title = "مقایسه\u200cی بیمه\u200cها"
    /**
     * Resets loading on every stop, whatever state the last request left it in.
     */
    override fun onStop() {
        super.onStop()
        setLoading(false)
    }

    override fun createBinding(): ViewBinding {
        return FragmentTravelCompareBinding.inflate(layoutInflater)
    }

    /**
     * Stores the clicked price, then rebuilds usedCouponCode from the current coupon response and
     * dispatches it with CouponUpdate; with no coupon response, null is dispatched instead.
     */
    override fun onPriceItemClick(model: PriceAdapterModel) {
        compareViewModel.selectedPrice.value = model
        with(compareViewModel) {
            getCouponResponse()?.let {
                usedCouponCode = UsedCouponCode(
                    it.code,
                    it.discountPercent,
                    it.discount
                )
            } ?: run { usedCouponCode = null }
            dispatch(CouponUpdate(usedCouponCode, null))
        }
    }


    /**
     * The order matters: result listeners, adapter and grid are set up, and companiesJson and
     * priceRequest get their values before the observers that re-run performFiltersAndSort are
     * attached.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        logScreen("xockw", "travel", "main", "detail")

        setBottomSheetResultListener<SortModel>(
            targetDestinationId = R.id.compareFragment,
            key = "sort_bottom_sheet"
        ) { result ->
            compareViewModel.sortModel.value = result
            compareViewModel.performFiltersAndSort()
        }
        // The result may be null and is stored as is; either way the list is filtered and sorted
        // again with the new coupon state.
        setBottomSheetResultListener<ValidateCouponCodeResponseModel?>(
            targetDestinationId = R.id.compareFragment,
            key = "discount_bottom_sheet",
            launchSingleTop = false
        ) { result ->
            compareViewModel.couponResponse.value = result
            compareViewModel.performFiltersAndSort()
        }

        compareAdapter = CompareAdapter(this)
        // Reuses the manager kept from an earlier view; the span count DEFAULT_INDEX + 1 is 0 + 1,
        // one column.
        if (gridLayoutManager == null) {
            gridLayoutManager =
                GridLayoutManager(
                    context,
                    DEFAULT_INDEX + 1, GridLayoutManager.VERTICAL,
                    false
                )
        }
        binding.recyclerViewCompare.apply {
            layoutManager = gridLayoutManager
            adapter = compareAdapter
            setHasFixedSize(true)
        }

        // Company data arrives as raw text read through the fragment arguments under this key and
        // is passed on unparsed through companiesJson.
        val insuranceCompaniesRawData = readRawString(
            requireArguments(),
            "InsuranceCompaniesRawData"
        )

        compareViewModel.companiesJson.value = insuranceCompaniesRawData

        compareViewModel.getInsuranceRate()

        val isDomestic = isDomesticTrip()
        // Each !! throws a NullPointerException if destinations, any destination id, duration, its
        // travelTimeId, passengerAges or any passenger id is null; the last two request fields are
        // left null.
        val priceRequestDependencies = TravelPriceRequestEns(
            travelInquiryViewModel.destinations.value?.map { it.id!! }!!,
            travelInquiryViewModel.duration.value?.travelTimeId!!,
            isDomestic,
            travelInquiryViewModel.passengerAges.value!!.fold(mutableListOf<PassengerAgeResponseEns>()) { list, model ->
                list.apply {
                    // each passenger group is split into single-passenger entries
                    if (model.number > 1)
                        // For example, a group with number 3 becomes three entries of number 1, so
                        // its id appears three times in the id list; a number of 1 or less yields
                        // a single entry.
                        repeat(model.number) {
                            add(
                                PassengerAgeResponseEns(
                                    model.id,
                                    model.title,
                                    model.startAge,
                                    model.endAge,
                                    1
                                )
                            )
                        }
                    else add(
                        PassengerAgeResponseEns(
                            model.id,
                            model.title,
                            model.startAge,
                            model.endAge,
                            1
                        )
                    )
                }
            }.map { it.id!! },
            null,
            null
        )
        // Setting the request here lets the priceRequestLiveData observer below re-run filtering
        // and sorting once it is attached.
        compareViewModel.priceRequest.value = priceRequestDependencies
        compareViewModel.insuranceCompanies.observe(viewLifecycleOwner) {
            compareViewModel.performFiltersAndSort()
        }

        // combinedPrices is a Flow; asLiveData ties its collection to the view lifecycle through
        // the observer.
        compareViewModel.combinedPrices.asLiveData().observe(viewLifecycleOwner) { data ->
            compareAdapter.data = data
        }

        compareViewModel.filteredPricesLiveData.observe(viewLifecycleOwner) { data ->
            compareAdapter.filteredData = data
        }

        compareViewModel.priceRequestLiveData.observe(viewLifecycleOwner) {
            compareViewModel.performFiltersAndSort()
        }

        compareViewModel.filtersActiveLiveData.observe(viewLifecycleOwner) { isFiltered ->
            if (isFiltered) show(binding.removeFilterBtn) else hide(binding.removeFilterBtn)
        }

        // The event wrapper keeps a reload from re-running performFiltersAndSort more than once
        // for the same event.
        compareViewModel.reloadData.observe(viewLifecycleOwner) { reloadJob ->
            reloadJob.doIfNotConsume {
                compareViewModel.performFiltersAndSort()
            }
        }

        binding.sortOption.setOnClickListener {
            navigate(
                CompareFragmentDirections.actionCompareFragmentToOptionSortBottomSheet(
                    "sort_bottom_sheet",
                    compareViewModel.sortItems.toTypedArray(),
                    compareViewModel.sortModel.value
                )
            )
        }

        binding.filterOption.setOnClickListener {
            navigate(
                CompareFragmentDirections.actionCompareFragmentToFilterBottomSheet()
            )
        }

        binding.coverOption.setOnClickListener {
            navigate(
                CompareFragmentDirections.actionCompareFragmentToCompareCoverBottomSheet()
            )
        }

        // Clearing filters navigates to this same destination with true as its argument instead of
        // resetting the filters in place.
        binding.removeFilterBtn.innerButton.setOnClickListener {
            navigate(
                CompareFragmentDirections.actionCompareFragmentToCompareFragment(true)
            )
        }

        binding.retryBtn.setOnClickListener {
            compareViewModel.reloadPage()
        }
        // With no offers, the user is sent back to the inquiry search to change the trip.
        binding.noOfferBaseBtn.innerButton.setOnClickListener {
            navigate(
                CompareFragmentDirections.actionCompareFragmentToInquirySearchMultiFragment()
            )
        }
        // Without braces, this condition covers only the observe call, so coupons are applied only
        // while the coupon feature is enabled.
        if (isCouponFeatureEnabled())
        compareViewModel.couponAppliedLiveData.observe(viewLifecycleOwner) { shouldBeApplied ->
            compareViewModel.applyUsedCoupon(shouldBeApplied)
        }
    }

    /**
     * A null isLoaded leaves progress and options untouched. true enables the cover, sort and
     * filter options and hides progress, and false reverses this so the options cannot be used
     * while prices load.
     */
    override fun render(state: UiState) {
        val compareState = state as CompareUiState
        compareState.isLoaded?.let { isLoaded ->
            if (isLoaded) {
                enable(binding.coverOption)
                enable(binding.sortOption)
                enable(binding.filterOption)
                hide(binding.viewProgress)
            } else {
                show(binding.viewProgress)
                disable(binding.coverOption)
                disable(binding.sortOption)
                disable(binding.filterOption)
            }
        }
        // Progress is hidden for every error. A "not found" error swaps views only when the
        // adapter is empty, a price error always shows the no-offer group, and any other error
        // shows retry only with an empty list, so prices already shown stay visible.
        compareState.error?.let { error ->
            hide(binding.viewProgress)
            // "not found" and price errors show the no-offer view, any other error offers a retry
            if (error.message.contains("یافت نشد")) {
                if (compareAdapter.itemCount == 0) {
                    hide(binding.retryGroup)
                    show(binding.noOfferBaseGroup)
                }
            } else if (error.message.contains("قیمت")) {
                hide(binding.retryGroup)
                show(binding.noOfferBaseGroup)
            } else {
                if (compareAdapter.itemCount == 0) {
                    hide(binding.noOfferBaseGroup)
                    show(binding.retryGroup)
                }
            }
        }
    }

    /**
     * Both are cleared before super so the old RecyclerView releases them; a LayoutManager already
     * attached to one RecyclerView throws IllegalArgumentException when set on another, and
     * gridLayoutManager is reused.
     */
    override fun onDestroyView() {
        binding.recyclerViewCompare.adapter = null
        binding.recyclerViewCompare.layoutManager = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Flattens the shared activity toolbar on each resume; a missing activity or toolbar is
        // skipped through the safe calls.
        activity?.findViewById<ConstraintLayout>(R.id.primaryToolbar)?.elevation = 0f
        if (isCouponFeatureEnabled())
            // The badge is shown only when the coupon feature is enabled; tapping it dispatches a
            // Compare discount action carrying the current coupon code, or an empty string when
            // there is none.
            showDiscountBadge(
                true,
                R.drawable.discount_code_bg_state,
                R.color.discount_badge_selector
            ) {
                compareViewModel.dispatch(
                    DiscountActions.create(
                        DiscountType.Compare,
                        11, compareViewModel.getCouponResponse()?.code ?: "",
                        null, null, null, null
                    )
                )
            }

    }

    companion object {
        /**
         * Zero-based index; adding one gives the grid's single column.
         */
        const val DEFAULT_INDEX = 0
    }
}
