/*
 * Runs the filter panel of the fire-insurance price comparison, where the user narrows offers by
 * insurance company and by construction-cost type and sees how many offers remain.
 * CompareSharedViewModel is scoped to the nested compare graph and holds the price list, the
 * selected company ids, the chosen cost and the default cost. syncFilterState copies these into
 * FiltersViewModel, whose stateFlow emits a FiltersState that onObserved writes into the views.
 * Results from the companies and construction-cost sheets arrive through listenToResult and
 * recount the offers. A new cost also refetches prices through CompareViewModel behind a loading
 * dialog.
 */
package com.obbelix.bimito.presentation.insurances.fire.compare.bottomsheet.filters

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import com.obbelix.bimito.R
import com.obbelix.bimito.domain.usecase.fire.compare.model.FirePriceRequestEns
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.companiespicker.CompanyModel
import com.obbelix.bimito.presentation.insurances.fire.compare.CompareSharedViewModel
import com.obbelix.bimito.presentation.insurances.fire.compare.CompareViewModel
import dagger.hilt.android.AndroidEntryPoint
import com.obbelix.bimito.common.util.NavigationUtils
import com.obbelix.bimito.common.util.NetworkUtils
import com.obbelix.bimito.common.extensions.dismissLoadingDialog
import com.obbelix.bimito.common.extensions.listenToResult
import com.obbelix.bimito.common.extensions.showLoadingDialog
import com.obbelix.bimito.common.util.BottomSheetBehaviorHelper
import com.obbelix.bimito.databinding.BottomSheetCompareFiltersBinding
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.presentation.insurances.fire.compare.bottomsheet.filters.FiltersState
import com.obbelix.bimito.presentation.base.ErrorObserver
import com.obbelix.bimito.presentation.base.UiState

@AndroidEntryPoint(BaseBottomSheet::class)
class FiltersBottomSheet :
    Hilt_FiltersBottomSheet(), ErrorObserver.Receiver {
    /**
     * Scoped to this sheet alone, unlike sharedViewModel, which is shared by every destination in
     * the nested compare graph.
     */
    private val filtersViewModel: FiltersViewModel by viewModels()
    private val sharedViewModel: CompareSharedViewModel by hiltNavGraphViewModels(R.id.nested_navigation_fire_compare)
    private val compareViewModel: CompareViewModel by viewModels()
    private var uiState = FiltersState(hasActiveFilters = true, optionCount = 1, constructionCostKey = "")
    private var loadingDialog: AlertDialog? = null

    override fun onStart() {
        super.onStart()
        // The container is looked up once the dialog has started. The !! throws if the dialog has
        // no design_bottom_sheet view, and the height is forced to MATCH_PARENT so the sheet fills
        // the screen.
        val sheet = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        sheet!!.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        BottomSheetBehaviorHelper.configure(sheet, "from(view)", 3000, false, 3)
    }


    override fun createBinding(): BottomSheetCompareFiltersBinding {
        // Inflated without a parent, and the root is cast to ConstraintLayout, so the cast fails
        // if the layout's root is a different view type.
        val root = layoutInflater.inflate(R.layout.bottom_sheet_compare_filters, null) as ConstraintLayout
        return BottomSheetCompareFiltersBinding.bind(root)
    }

    @JvmName("filtersViewModel") fun getViewModel(): FiltersViewModel {
        return filtersViewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observing with viewLifecycleOwner stops updates when the view is destroyed. This sheet
        // is the ErrorObserver.Receiver.
        getViewModel().stateFlow.observe(viewLifecycleOwner, ErrorObserver(this))

        // Syncing before the listeners are registered means the first summary already reflects the
        // shared state.
        syncFilterState()

        listenToResult<String>(
            R.id.filtersBottomSheet,
            "building_cost_bottom_sheet",
        ) {
            // The String result itself is not used. The chosen type is read from the shared
            // priceResponse.
            val prices = sharedViewModel.priceResponse.value
            val item = prices.type
            getViewModel().updateWithDefaults(
                constructionCostKey = item.title,
                hasActiveFilters = true,
            )
            val ensObj = sharedViewModel.ensRequestModel.value
            // buildPrice is area times the type's price; for example, an area of 120 with a type
            // price of 5000 gives 600000, and this request then refetches the offers.
            ensObj.buildPrice = ensObj.area * prices.type.price
            showFirePrices(ensObj)
        }

        listenToResult<ArrayList<CompanyModel>>(
            R.id.filtersBottomSheet,
            "companies_bottom_sheet",
        ) { result ->
            val ids = result.map { it.id }
            sharedViewModel.setIdSelectedCompanies(ids)

            syncFilterState()

            val filters = getViewModel()
            // For example, with 8 prices and no ids the count is 8; with ids selected it is the
            // number of prices that filterByIds keeps for those ids.
            val totalCompanies = if (filters.idSelectedCompanies.isEmpty()) {
                filters.listPrices.size
            } else {
                NetworkUtils.filterByIds(
                    filters.listPrices,
                    filters.idSelectedCompanies
                ).size
            }
            filters.updateWithDefaults(
                optionCount = totalCompanies,
                selectedCount = filters.idSelectedCompanies.size,
                hasActiveFilters = filters.hasActiveFilters(),
            )
        }
        val binding = unwrap()

        // needToRefresh first resets FiltersState, then the shared values are re-read. The shared
        // company selection and priceResponse are not changed here; only the summary shows the
        // default cost title and marks no filter active.
        binding.buttonClearAllFilters.setOnClickListener {
            getViewModel().needToRefresh()
            syncFilterState()
            getViewModel().updateWithDefaults(
                constructionCostKey = sharedViewModel.defaultPrice.type.title,
                selectedCount = sharedViewModel.idSelectedCompanies.value.size,
                hasActiveFilters = false
            )
        }
        binding.viewCompanies.setOnClickListener {
            // The current price list and selected ids are passed as arrays so the picker can open
            // with the existing selection.
            NavigationUtils.safeNavigate(
                this,
                R.id.filtersBottomSheet,
                FiltersBottomSheetDirections.actionFiltersBottomSheetToCompaniesBottomSheet(
                    "گزینش شرکت بیمه", "",
                    prices = sharedViewModel.priceResponseList.value.toTypedArray(),
                    idSelectedCompanies = sharedViewModel.idSelectedCompanies.value.toIntArray()
                )
            )
        }
        binding.apply {
            viewConstructionCost.setOnClickListener {
                NavigationUtils.safeNavigate(
                    this@FiltersBottomSheet,
                    R.id.filtersBottomSheet,
                    FiltersBottomSheetDirections.actionFiltersBottomSheetToConstructionCostBottomSheet(
                        "انتخاب نوع بنا و هزینه هر متر مربع", ""
                    )
                )
            }
            textViewCount.setOnClickListener {
                buttonClearAllFilters.toggle()
            }
            buttonObserve.innerButton.setOnClickListener {
                directionFireCompare()
            }
        }
    }

    override fun renderState(state: UiState) {
    }

    private fun unwrap() = binding as BottomSheetCompareFiltersBinding

    /** The filters' summary: offers left, chosen companies, construction cost, whether any filter is on. */
    override fun onObserved(value: Any?) {
        // Values that are not a FiltersState are ignored.
        val state = value as? FiltersState ?: return
        with(unwrap()) {
            textViewCount.text = getString(R.string.fire_filters_offers, state.optionCount)
            // A selectedCount of 0 shows the all-companies text rather than a count.
            textViewCompaniesValue.text = if (state.selectedCount == 0) getString(R.string.fire_filters_all_companies)
            else getString(R.string.fire_filters_chosen_companies, state.selectedCount)
            textViewConstructionCostValue.text = state.constructionCostKey
            // The clear button stays disabled until at least one filter differs from its default.
            buttonClearAllFilters.isEnabled = state.hasActiveFilters
        }
    }

    /**
     * Every change goes through here: the shared values are copied into FiltersViewModel, and the
     * summary is recomputed from them so hasActiveFilters sees current data.
     */
    private fun syncFilterState() {
        val prices = sharedViewModel.priceResponseList.value
        val idSelectedCompanies = sharedViewModel.idSelectedCompanies.value
        val priceResponse = sharedViewModel.priceResponse.value
        val defaultPrice = sharedViewModel.defaultPrice
        getViewModel().syncState(
            listComparePrices = prices,
            listSelectedCompanies = idSelectedCompanies,
            constructionCostValue = priceResponse,
            defaultConstructionCostValue = defaultPrice
        )

        // No selected ids means every price counts as an offer.
        val filteredPrices = if (idSelectedCompanies.isEmpty()) {
            prices
        } else {
            NetworkUtils.filterByIds(prices, idSelectedCompanies)
        }
        getViewModel().updateWithDefaults(
            optionCount = filteredPrices.size,
            selectedCount = idSelectedCompanies.size,
            constructionCostKey = priceResponse.type.title,
            hasActiveFilters = getViewModel().hasActiveFilters()
        )
    }

    private fun showFirePrices(
        ensObj: FirePriceRequestEns,
    ) {
        // The dialog is kept in a field so that both callbacks can dismiss it.
        loadingDialog = showLoadingDialog()
        // On success the count is taken from response.data, the freshly fetched list, not from
        // listPrices. The cost key comes from the priceResponse that syncFilterState has just set.
        compareViewModel.getFirePrices(ensObj = ensObj, onSuccess = { response ->
            syncFilterState()

            val prices = response.data
            val byType = if (getViewModel().idSelectedCompanies.isEmpty()) {
                prices.size
            } else {
                NetworkUtils.filterByIds(
                    prices,
                    getViewModel().idSelectedCompanies
                ).size
            }
            getViewModel().updateWithDefaults(
                optionCount = byType,
                selectedCount = getViewModel().idSelectedCompanies.size,
                constructionCostKey = getViewModel().priceResponse.type.title,
                hasActiveFilters = getViewModel().hasActiveFilters()
            )
            dismissLoadingDialog(loadingDialog)
        }, onError = {
            dismissLoadingDialog(loadingDialog)
            getViewModel().handleError(it)
        })
    }

    private fun directionFireCompare() {
        // Passes the shared defaultPrice as selectedBuildPrice, together with the selected ids as
        // an array.
        NavigationUtils.safeNavigate(
            this,
            R.id.filtersBottomSheet,
            FiltersBottomSheetDirections.actionFiltersBottomSheetToFireCompareFragment(
                selectedBuildPrice = sharedViewModel.defaultPrice, idSelectedCompanies = sharedViewModel.idSelectedCompanies.value.toIntArray()
            ),
            R.id.compareFragment
        )
    }
}
