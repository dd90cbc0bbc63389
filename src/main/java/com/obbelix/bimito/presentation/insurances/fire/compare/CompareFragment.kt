/*
 * Shows fire insurance price offers in a list and lets the user re-sort them, filter them by
 * covers and companies, apply a coupon and open an offer's order summary. Its inputs come from two
 * view models scoped to nested navigation graphs: the inquiry one holds the building details, and
 * the compare one holds covers, sort, selected companies, coupon and the last request.
 * requestFirePrices builds a FirePriceRequestEns from both, stores it and asks CompareViewModel
 * for prices, whose LiveData then drive the adapter, the option bar and navigation events. Bottom
 * sheets hand back results under saved-state keys observed in onViewCreated; each result either
 * re-requests prices or reworks the list already in the adapter.
 */
package com.obbelix.bimito.presentation.insurances.fire.compare

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.obbelix.bimito.presentation.insurances.fire.compare.PriceAdapter
import com.obbelix.bimito.presentation.base.BaseFragment
import com.obbelix.bimito.presentation.insurances.CompareUiState
import com.obbelix.bimito.R
import com.obbelix.bimito.domain.usecase.fire.compare.model.FirePriceRequestEns
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet.model.DiscountType
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet.model.ValidateCouponCodeResponseModel
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.sortpicker.model.SortModel
import com.obbelix.bimito.presentation.insurances.common.generalPayment.common.model.UsedCouponCode
import com.obbelix.bimito.presentation.insurances.fire.compare.bottomsheet.covers.model.CoverType
import com.obbelix.bimito.presentation.insurances.fire.compare.model.PriceAdapterModel
import com.obbelix.bimito.presentation.insurances.fire.inquiry.InquirySharedViewModel
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.bottomsheet.order.model.InformationModel
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.bottomsheet.order.OrderInformationBottomSheetArgs
import com.obbelix.bimito.databinding.FragmentFireCompareBinding
import com.obbelix.bimito.common.extensions.isInTrialPeriod
import com.obbelix.bimito.common.extensions.observeBottomSheetResult
import com.obbelix.bimito.common.extensions.observeNullableBottomSheetResult
import com.obbelix.bimito.DiscountNavigationDirections
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.common.extensions.isNotNullNorEmpty
import com.obbelix.bimito.common.extensions.showToast
import com.obbelix.bimito.domain.usecase.fire.compare.model.FirePriceResponseEns
import android.view.View.GONE
import android.view.View.VISIBLE
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt generates Hilt_CompareFragment on top of BaseFragment, so viewModel, createBinding,
 * initViews and renderState below are BaseFragment hooks reached through that generated class.
 */
@AndroidEntryPoint(BaseFragment::class)
class CompareFragment : Hilt_CompareFragment() {

    /**
     * Scoped to the nested inquiry graph, so this is the same instance the inquiry screens filled
     * while that graph is on the back stack; only building details are read from it.
     */
    private val inquirySharedViewModel by hiltNavGraphViewModels<InquirySharedViewModel>(R.id.nested_navigation_fire_inquiry)

    /**
     * Scoped to the nested compare graph and shared with the covers, sort, filter and discount
     * sheets, which is how their choices survive this fragment's view being recreated.
     */
    private val compareSharedViewModel by hiltNavGraphViewModels<CompareSharedViewModel>(R.id.nested_navigation_fire_compare)

    /**
     * Fragment-scoped, unlike the two shared view models, so a new instance comes with a new
     * fragment.
     */
    override val viewModel: CompareViewModel by viewModels()
    private var state = CompareUiState(
        sortTitle = "",
        coversTitle = "",
        filterClear = false,
        coverStatus = false,
        isRemoveAllFiltersEnabled = true,
        isDiscountLayoutEnabled = true
    )

    override var titleRes: Int = 8
    override var title: String = "\u0645\u0642\u0627\u06cc\u0633\u0647\u200c\u06cc \u0628\u06cc\u0645\u0647\u200c\u0647\u0627"

    /**
     * Assigned in initViews; onViewCreated calls initViews before registering the observers that
     * use setItemsWithDiff and items, and that order must stay.
     */
    private lateinit var priceAdapter: PriceAdapter

    companion object {
        private const val ZERO_INDEX = 0
    }

    override fun createBinding() = FragmentFireCompareBinding.inflate(layoutInflater)

    /**
     * Casts the base class's vBinding to the binding type this class returns from createBinding.
     */
    private val binding get() = vBinding as FragmentFireCompareBinding

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        priceAdapter = PriceAdapter().apply {
            // The cast throws ClassCastException if the adapter ever passes anything other than a
            // PriceAdapterModel.
            onItemClick = { item ->
                item as PriceAdapterModel
                val usedCoupon = compareSharedViewModel.couponLiveData.value.run {
                    UsedCouponCode(code, discountPercent, discount)
                }

                val informationModel = InformationModel(
                    selectedCovers = compareSharedViewModel.coversLiveData.value,
                    constructionCost = compareSharedViewModel.constructionCostLiveData.value,
                    buildingZoneModel = inquirySharedViewModel.buildingZoneLiveData.value,
                    buildingTypeModel = inquirySharedViewModel.buildingTypeLiveData.value,
                    buildingStructureTypeModel = inquirySharedViewModel.structureTypeLiveData.value,
                    buildingAgeModel = inquirySharedViewModel.buildingAgeLiveData.value,
                    buildingAreaModel = inquirySharedViewModel.buildingAreaLiveData.value,
                    homeContentModel = inquirySharedViewModel.homeContentLiveData.value,
                    couponCode = usedCoupon,
                    companyId = item.companyId?.toString(),
                    companyName = item.companyName,
                    price = item.finalPrice?.toString(),
                    image = item.rate
                )
                viewModel.events.value =
                    CompareViewModel.CompareEvent.ShowInformation(informationModel)
            }
        }
        // setHasFixedSize(true) tells the RecyclerView that adapter updates do not change its own
        // size.
        binding.recyclerViewCompare.apply {
            layoutManager = LinearLayoutManager(this@CompareFragment.context)
            setHasFixedSize(true)
            adapter = priceAdapter
        }
        // The discount button exists only during the trial period; tapping it opens the discount
        // sheet with the current coupon code, and its answer comes back under
        // "discount_bottom_sheet".
        if (isInTrialPeriod) {
            setDiscountButton(
                status = true,
                background = R.drawable.discount_code_bg_state,
                textColor = R.color.discount_badge_selector
            ) {
                val couponCode = compareSharedViewModel.couponLiveData.value.code
                findNavController().navigate(
                    DiscountNavigationDirections.actionGlobalDiscountBottomSheet(
                        DiscountType.Compare,
                        50,
                        couponCode,
                        null,
                        null,
                        null,
                        null
                    )
                )
            }
        }

        binding.run {
            // Acts only when a request was stored earlier by requestFirePrices; otherwise the
            // screen is left.
            buttonRemoveAllFilters.innerButton.setOnClickListener {
                compareSharedViewModel.firePriceRequestLiveData.value?.let { fireRequest ->
                    compareSharedViewModel.run {
                        // Covers and selected companies are cleared in the shared view model
                        // before the re-query, so the showFirePrices call below receives the
                        // now-empty company selection.
                        clearCovers()
                        clearCompanies()
                    }
                    viewModel.apply {
                        // Resets the covers title, hides the remove-all button and discount
                        // layout, and marks loading until the new prices arrive.
                        updateState(
                            sortTitle = compareSharedViewModel.sortModelLiveData.value.type.label,
                            coversTitle = null,
                            filterClear = false,
                            coverStatus = false,
                            isRemoveAllFiltersEnabled = false,
                            isDiscountLayoutEnabled = false,
                            isUiLoading = true
                        )
                    }
                    // Re-sends the stored request unchanged, with the current sort and coupon.
                    viewModel.showFirePrices(
                        request = fireRequest,
                        selectedCompanies = compareSharedViewModel.selectedCompaniesLiveData.value,
                        sortType = compareSharedViewModel.sortModelLiveData.value.type,
                        discountModel = compareSharedViewModel.couponLiveData.value
                    )
                } ?: run {
                    // Without a stored request there is nothing to re-query, so the fragment pops
                    // itself.
                    popBackStack()
                }
            }

            textViewCovers.setOnClickListener {
                // Puts the current covers in this screen's back stack entry under
                // KEY_PREVIOUS_COVERS before navigating, so they are already there when the covers
                // sheet opens.
                compareSharedViewModel.coversLiveData.value.let { previousCovers ->
                    val currentBackStackEntry = findNavController().currentBackStackEntry
                    currentBackStackEntry?.savedStateHandle?.set(
                        BackStackKeyConstants.KEY_PREVIOUS_COVERS,
                        previousCovers
                    )
                }
                navigate(inquiryToCovers(block = false))
            }

            textViewSort.setOnClickListener {
                // Same pattern as covers: the current sort model is stored under KEY_SORT_TYPE
                // before the sort sheet opens.
                val currentBackStackEntry = findNavController().currentBackStackEntry
                compareSharedViewModel.sortModelLiveData.value.let { previousSortType ->
                    currentBackStackEntry?.savedStateHandle?.set(
                        BackStackKeyConstants.KEY_SORT_TYPE,
                        previousSortType
                    )
                }
                navigate(inquiryToSort())
            }

            textViewFilters.setOnClickListener {
                // This view is disabled by renderFirePricesState while no offers are loaded.
                navigate(compareToFilter())
            }
        }
    }

    /**
     * Only casts the state; the screen is drawn by onChangeStates through stateLiveData, and the
     * cast throws if a different UiState subtype arrives.
     */
    override fun renderState(state: UiState) {
        state as CompareUiState
    }

    /**
     * Order matters: initViews creates priceAdapter, the observers then bind to it, and only
     * afterwards are the initial state and the first price request issued.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        myActivity.hideKeyboard()
        val discountResult =
            findNavController().currentBackStackEntry?.savedStateHandle?.get<ValidateCouponCodeResponseModel>(
                "discount_bottom_sheet"
            )

        val coverCount =
            findNavController().currentBackStackEntry?.savedStateHandle?.get<Int>(
                "cover_bottom_sheet"
            )

        val filterResult =
            findNavController().currentBackStackEntry?.savedStateHandle?.get<Any>(
                "filter_bottom_sheet"
            )

        val sortType =
            findNavController().currentBackStackEntry?.savedStateHandle?.get<SortModel>(
                "sort_bottom_sheet"
            )

        initViews(view, savedInstanceState)
        initToolbar()

        viewModel.run {
            // Method references keep each observer bound to this fragment's view lifecycle, so
            // they stop when the view is destroyed.
            stateLiveData.observe(viewLifecycleOwner, Observer(::onChangeStates))
            priceListLiveData.observe(
                viewLifecycleOwner,
                Observer(priceAdapter::setItemsWithDiff)
            )
            firePricesLiveData.observe(viewLifecycleOwner, Observer(::renderFirePricesState))
            events.observe(viewLifecycleOwner, Observer(::onReceiveEvent))
        }
        // Rebuilds the option bar from the shared view model, e.g. 3 selected covers give
        // formatOptionsCount(3) as title and coverStatus true, while 0 covers give coverStatus
        // false.
        val sortTitle = compareSharedViewModel.sortModelLiveData.value.type.label
        val filterCount = compareSharedViewModel.coversLiveData.value.size
        viewModel.updateState(
            sortTitle = sortTitle,
            coversTitle = viewModel.formatOptionsCount(filterCount),
            filterClear = true,
            coverStatus = filterCount != 0,
            isRemoveAllFiltersEnabled = true
        )
        // Runs on every view creation, including a return from the order information screen, so
        // prices are fetched again each time.
        requestFirePrices()

        // A new sort is applied to the prices already loaded, without a new request; the choice is
        // also saved in the shared view model for later requests.
        observeBottomSheetResult<SortModel>(
            R.id.compareFragment,
            "sort_bottom_sheet"
        ) { model ->
            compareSharedViewModel.setSortModel(model)
            val prices = priceAdapter.items
            viewModel.apply {
                // Sorts the adapter's list in place before publishing it again
                sortPrices(prices, model.type)
                updateState(sortTitle = model.type.label)
                priceListLiveData.value = prices
            }
        }
        // The filter sheet's value is ignored; any result triggers a new request, which reads the
        // selected companies from the shared view model.
        observeBottomSheetResult<Any>(
            R.id.compareFragment,
            "filter_bottom_sheet"
        ) {
            requestFirePrices()
            viewModel.updateState(isRemoveAllFiltersEnabled = true)
        }
        // The covers sheet returns how many covers are selected, e.g. 0 clears coverStatus; covers
        // themselves are read again from the shared view model by requestFirePrices.
        observeBottomSheetResult<Int>(
            R.id.compareFragment,
            "cover_bottom_sheet"
        ) { countValue ->
            requestFirePrices()
            viewModel.updateState(
                coversTitle = viewModel.formatOptionsCount(countValue),
                coverStatus = countValue != 0
            )
        }
        // A null result is stored as an empty ValidateCouponCodeResponseModel, which clears the
        // coupon in the shared view model.
        observeNullableBottomSheetResult<ValidateCouponCodeResponseModel>(
            R.id.compareFragment,
            "discount_bottom_sheet",
            false
        ) { discountResult ->
            compareSharedViewModel.setDiscountModel(
                discountResult ?: ValidateCouponCodeResponseModel()
            )
            val originalList: List<PriceAdapterModel> = priceAdapter.items
            val couponCode =
                compareSharedViewModel.couponLiveData.value.code
            // With no code the discount layout is hidden and Dismiss is posted; onReceiveEvent
            // acts on ShowInformation only.
            if (couponCode.isNullOrEmpty()) {
                viewModel.updateState(isDiscountLayoutEnabled = false)
                viewModel.events.value =
                    CompareViewModel.CompareEvent.Dismiss
            } else {
                val updatedList =
                    if (compareSharedViewModel.couponLiveData.value.code.isNotNullNorEmpty()) {
                        // applyCoupon recalculates the current adapter items with the stored
                        // coupon instead of requesting prices again.
                        viewModel.applyCoupon(
                            priceAdapter.items,
                            compareSharedViewModel.couponLiveData.value
                        )
                    } else {
                        originalList
                    }

                viewModel.run {
                    updateState(
                        isDiscountLayoutEnabled = compareSharedViewModel.couponLiveData.value.code.isNotNullNorEmpty()
                    )
                    // Wrapping the result in a new ArrayList gives the adapter a fresh list object
                    // to diff against.
                    priceListLiveData.value = ArrayList(updatedList)
                }
            }
        }
    }

    private fun requestFirePrices() {
        // A missing building area value is read as notNullableBuildingAreaValue and converted to
        // Long for the request.
        val buildingArea =
            inquirySharedViewModel.buildingAreaLiveData.value.notNullableBuildingAreaValue.toLong()
        // The total construction cost is the area times the value of the selected
        // construction-cost type, e.g. 120 × 5000 = 600000.
        val constructionCost =
            buildingArea * compareSharedViewModel.constructionCostLiveData.value.type.value
        val homePrice =
            inquirySharedViewModel.homeContentLiveData.value.notNullableHomeContentValue.toLong()
        val buildingTypeId =
            inquirySharedViewModel.buildingTypeLiveData.value.typeId
        val buildingUsageTypeId =
            inquirySharedViewModel.structureTypeLiveData.value.buildingStructureTypeId
        val residentialUnit =
            inquirySharedViewModel.buildingTypeLiveData.value.unitCount
        val ageId = inquirySharedViewModel.buildingAgeLiveData.value.id
        // Province and city stay null when no building zone is set, and the request carries them
        // as null.
        val provinceId = inquirySharedViewModel.buildingZoneLiveData.value?.provinceId
        val cityId = inquirySharedViewModel.buildingZoneLiveData.value?.cityId
        // Each cover flag is true only if a cover of that type is in the list and checked; a
        // missing type counts as unchecked and is sent as 0.
        val earthquakeCheckBoxStatus = compareSharedViewModel.coversLiveData.value
            .find { it.type == CoverType.EARTHQUAKE }?.checked == true
        val burstingPipeCheckboxStatus = compareSharedViewModel.coversLiveData.value
            .find { it.type == CoverType.BURSTING_PIPE }?.checked == true
        val landSubsidenceCheckboxStatus = compareSharedViewModel.coversLiveData.value
            .find { it.type == CoverType.LAND_SUBSIDENCE }?.checked == true
        val airplaneCrashStatus = compareSharedViewModel.coversLiveData.value
            .find { it.type == CoverType.AIRPLANE_CRASH }?.checked == true
        val stormCheckboxStatus = compareSharedViewModel.coversLiveData.value
            .find { it.type == CoverType.STORM }?.checked == true
        val floodCheckboxStatus = compareSharedViewModel.coversLiveData.value
            .find { it.type == CoverType.FLOOD }?.checked == true
        val robberyCheckboxStatus = compareSharedViewModel.coversLiveData.value
            .find { it.type == CoverType.ROBBERY }?.checked == true
        val snowRainCheckboxStatus = compareSharedViewModel.coversLiveData.value
            .find { it.type == CoverType.SNOW_RAIN }?.checked == true

        // Cover flags are sent as 1 (selected) or 0
        val firePriceRequest = FirePriceRequestEns(
            buildingArea,
            constructionCost,
            homePrice,
            buildingTypeId,
            buildingUsageTypeId,
            ageId,
            if (earthquakeCheckBoxStatus) 1 else 0,
            if (burstingPipeCheckboxStatus) 1 else 0,
            if (landSubsidenceCheckboxStatus) 1 else 0,
            if (airplaneCrashStatus) 1 else 0,
            if (stormCheckboxStatus) 1 else 0,
            if (floodCheckboxStatus) 1 else 0,
            if (robberyCheckboxStatus) 1 else 0,
            if (snowRainCheckboxStatus) 1 else 0,
            residentialUnit,
            provinceId,
            cityId,
        )
        // Stored so that "remove all filters" can resend this request later.
        compareSharedViewModel.setFirePriceRequest(firePriceRequest)

        // The selected companies, sort and coupon go along with the request, so the returned list
        // already reflects them.
        viewModel.showFirePrices(
            request = firePriceRequest,
            selectedCompanies = compareSharedViewModel.selectedCompaniesLiveData.value,
            sortType = compareSharedViewModel.sortModelLiveData.value.type,
            discountModel = compareSharedViewModel.couponLiveData.value
        )
    }


    /**
     * Runs on every resume, so the toolbar colors, flat toolbar and discount button are restored
     * after other screens change them.
     */
    override fun onResume() {
        super.onResume()
        setColors(
            tint = R.color.white,
            background = R.color.color_4a4a4a,
            textColor = R.color.color_4a4a4a
        )
        // Only the activity's primaryToolbar is changed; nothing happens if the activity or view
        // is missing.
        activity?.findViewById<ConstraintLayout>(R.id.primaryToolbar)?.elevation = 0f
        if (isInTrialPeriod) {
            setDiscountButton(
                status = true,
                background = R.drawable.discount_code_bg_state,
                textColor = R.color.discount_badge_selector
            ) {
                val couponCode = compareSharedViewModel.couponLiveData.value.code
                findNavController().navigate(
                    DiscountNavigationDirections.actionGlobalDiscountBottomSheet(
                        DiscountType.Compare,
                        50,
                        couponCode,
                        null,
                        null,
                        null,
                        null
                    )
                )
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Hides the progress indicator whenever the screen leaves the foreground, even if a
        // request is still running.
        setProgressVisible(false)
    }

    /**
     * Sets the toolbar text from the title field.
     */
    private fun initToolbar() = setToolbarTitle(title)

    /** The option bar, the empty note and "remove all filters" follow the view model's state. */
    private fun onChangeStates(state: CompareUiState) = with(binding) {
        // Empty titles fall back to the default labels, e.g. coversTitle "" shows
        // R.string.fire_compare_covers.
        textViewSort.text = state.sortTitle.ifEmpty { getString(R.string.fire_compare_sort) }
        textViewCovers.text = state.coversTitle.ifEmpty { getString(R.string.fire_compare_covers) }
        // The empty note shows only once loading has ended with no offers.
        textViewEmpty.visibility = if (state.isEmpty && !state.isLoading) VISIBLE else GONE
        // The remove-all button shows when companies are selected or covers are active, reading
        // companies straight from the shared view model.
        buttonRemoveAllFilters.visibility =
            if (compareSharedViewModel.selectedCompaniesLiveData.value.isNotEmpty() || state.coverStatus) VISIBLE else GONE
        // An error message is shown as a toast, with an empty text when the exception has no
        // message.
        state.exceptionInfo?.let { showToast(this@CompareFragment, it.message ?: "") }
    }

    /** The filters need the companies of an answer. */
    private fun renderFirePricesState(prices: ArrayList<FirePriceResponseEns>?) {
        // A null answer is stored as an empty list, and the filters button is disabled both for
        // null and for empty answers.
        compareSharedViewModel.setFirePrices(prices.orEmpty())
        binding.textViewFilters.isEnabled = !prices.isNullOrEmpty()
    }

    /** A tapped offer opens its order summary. */
    private fun onReceiveEvent(event: Any) {
        // Any event other than ShowInformation is ignored here; the order sheet gets the
        // InformationModel through its generated args bundle.
        if (event is CompareViewModel.CompareEvent.ShowInformation) findNavController().navigate(
            R.id.action_global_nested_navigation_fire_order_information,
            OrderInformationBottomSheetArgs(event.information).toBundle(),
        )
    }
}
