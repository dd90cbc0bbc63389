/*
 * Shows a full-height bottom sheet where the user toggles fire insurance covers and sees how many
 * offers are left. On creation it fills CoversViewModel with one default row for each cover type,
 * followed by the covers already chosen in CompareSharedViewModel, and counts the offers from the
 * shared prices. Each toggle appends the adapter's choices to the view model's list, writes a 1 or
 * 0 flag for each cover into the shared price request and posts that request, and the observer
 * with index 1 starts a new price fetch from it. The observer with index 0 writes the count onto
 * the continue button, and continue stores the checked covers back in the shared view model.
 */
package com.obbelix.bimito.presentation.insurances.fire.compare.bottomsheet.covers

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.base.BaseBottomSheet as BaseBottomSheetFragment
import com.obbelix.bimito.presentation.base.ViewStateObserver
import com.obbelix.bimito.common.util.BottomSheetBehaviorHelper
import com.obbelix.bimito.common.util.CoverCloseClickListener
import com.obbelix.bimito.common.util.NetworkUtils
import com.obbelix.bimito.common.util.OnHandleClickListener
import com.obbelix.bimito.databinding.BottomSheetCompareCoversBinding
import com.obbelix.bimito.presentation.insurances.fire.compare.CompareSharedViewModel
import com.obbelix.bimito.presentation.insurances.fire.compare.CompareViewModel
import com.obbelix.bimito.presentation.insurances.fire.compare.bottomsheet.covers.model.CoverModel
import com.obbelix.bimito.presentation.insurances.fire.compare.bottomsheet.covers.model.CoverType
import dagger.hilt.android.AndroidEntryPoint
import com.obbelix.bimito.presentation.insurances.fire.compare.checked
import com.obbelix.bimito.presentation.base.ErrorObserver
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.common.extensions.setNavigationResult
import com.obbelix.bimito.common.extensions.showLoadingDialog
import com.obbelix.bimito.common.extensions.showToast
import com.obbelix.bimito.domain.usecase.fire.compare.model.FirePriceRequestEns

@AndroidEntryPoint(BaseBottomSheetFragment::class)
class CoversBottomSheet : Hilt_CoversBottomSheet(), View.OnClickListener, ErrorObserver.Receiver {
    override val viewModel: CoversViewModel by viewModels()
    /**
     * Scoped to the nested compare navigation graph, so this sheet works on the same instance as
     * the other compare screens, while the other two view models belong to this fragment only.
     */
    private val sharedViewModel: CompareSharedViewModel by hiltNavGraphViewModels(R.id.nested_navigation_fire_compare)
    private val compareViewModel: CompareViewModel by viewModels()
    lateinit var adapter: CoversAdapter
    var state = CoversState(allSelected = true, count = 1)
    var loadingDialog: AlertDialog? = null
    override fun onStart() {
        super.onStart()
        // Runs in onStart, after the dialog has built its views; the !! throws if there is no
        // dialog or no such container.
        dialog?.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)!!
            .apply {
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
                BottomSheetBehaviorHelper.configure(
                    this,
                    "from(view)",
                    3000,
                    false,
                    3
                )
            }
    }

    override fun createBinding(): ViewBinding {
        return BottomSheetCompareCoversBinding.bind(
            layoutInflater.inflate(
                R.layout.bottom_sheet_compare_covers,
                null,
                false
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter = CoversAdapter()
        // Each selection change refreshes the state and the cover flags of the shared price request
        adapter.onSelectionChanged = { it ->
            val fireRequestIsValue = getSharedViewModel().firePriceRequest.value!!
            with(provideViewModel()) {
                // With an empty list only the stored allSelected is published again, and the count
                // is kept; the flags are still rewritten from the existing covers and the request
                // is posted again.
                if (it.isEmpty()) {
                    publishState(allSelected)
                } else
                    with(covers) {
                        // Choices are appended, not replaced, so the list grows with every change
                        // and can hold several entries of one type.
                        addAll(it)
                        covers = this
                        // True as soon as one cover is checked; with every cover unchecked it is
                        // false.
                        val allSelected = this.any { it.checked }
                        publishState(allSelected)
                    }
            }

            provideViewModel().covers.forEach { coverModel ->
                when (coverModel.type) {
                    // Older entries come first in covers, so a later entry of the same type
                    // overwrites the flag and the last choice for each type wins before the
                    // request is posted.
                    CoverType.EARTHQUAKE -> {
                        fireRequestIsValue.Earthquake =
                            if (coverModel.checked) 1 else 0
                    }

                    CoverType.BURSTING_PIPE -> {
                        fireRequestIsValue.PipeExplotion =
                            if (coverModel.checked) 1 else 0
                    }

                    CoverType.LAND_SUBSIDENCE -> {
                        fireRequestIsValue.EarthSummit =
                            if (coverModel.checked) 1 else 0
                    }

                    CoverType.AIRPLANE_CRASH -> {
                        fireRequestIsValue.AirplanFall =
                            if (coverModel.checked) 1 else 0
                    }

                    CoverType.FLOOD -> {
                        fireRequestIsValue.Flood =
                            if (coverModel.checked) 1 else 0
                    }

                    CoverType.STORM -> {
                        fireRequestIsValue.Storm =
                            if (coverModel.checked) 1 else 0
                    }

                    CoverType.ROBBERY -> {
                        fireRequestIsValue.Harz =
                            if (coverModel.checked) 1 else 0
                    }

                    CoverType.SNOW_RAIN -> {
                        fireRequestIsValue.SnowRain =
                            if (coverModel.checked) 1 else 0
                    }

                    else -> {}
                }
            }
            provideViewModel().requestLiveData.value = fireRequestIsValue
        }

        val itemsDividerInternal = resources.getDimensionPixelSize(R.dimen.margin_8dp)
        val itemsDividerHorizontal = resources.getDimensionPixelSize(R.dimen.margin_8dp)
        val recyclerItemDecoration = SpacingItemDecoration().apply {
            setInsets(
                itemsDividerHorizontal,
                itemsDividerInternal,
                0,
                0
            )
        }
        val recyclerDividerDecoration =
            DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL)
        (binding as BottomSheetCompareCoversBinding).recyclerViewCovers.apply {

            layoutManager = LinearLayoutManager(activity)
            setHasFixedSize(true)
            addItemDecoration(recyclerItemDecoration)
            addItemDecoration(recyclerDividerDecoration)
            adapter = this@CoversBottomSheet.adapter
        }
        // The prices, chosen covers and company ids must all be set in the shared view model
        // before the sheet opens, or these !! throw.
        val prices = getSharedViewModel().prices.value!!
        val selectedCovers = ArrayList(getSharedViewModel().selectedCovers.value!!)
        val selectedInsurerIds = getSharedViewModel().selectedCompanyIds.value!!
        // One default row for each of the eight types, in the same order as the branches of the
        // flag mapping above.
        val allCovers = arrayListOf<CoverModel>().apply {
            add(
                CoverModel(
                    CoverType.EARTHQUAKE
                )
            )
            add(
                CoverModel(
                    CoverType.BURSTING_PIPE
                )
            )
            add(
                CoverModel(
                    CoverType.LAND_SUBSIDENCE
                )
            )
            add(
                CoverModel(
                    CoverType.AIRPLANE_CRASH
                )
            )
            add(
                CoverModel(
                    CoverType.FLOOD
                )
            )
            add(
                CoverModel(
                    CoverType.STORM
                )
            )
            add(
                CoverModel(
                    CoverType.ROBBERY
                )
            )
            add(
                CoverModel(
                    CoverType.SNOW_RAIN
                )
            )
        }
        with(provideViewModel()) {
            this.prices = prices
            // Saved choices come after the defaults, so the latest-wins rule lets each saved
            // choice override its default row.
            allCovers.addAll(selectedCovers)
            this.covers = allCovers
            allSelected = covers.any { it.checked }
            coversLiveData.value = covers
            // With six prices and no chosen insurers the button shows 6; with chosen insurer ids
            // it shows the size of the list that NetworkUtils.intersect returns.
            val companiesCount = if (selectedInsurerIds.isNotEmpty()) {
                NetworkUtils.intersect(prices, selectedInsurerIds)
            } else {
                prices
            }
            publishState(
                allSelected = allSelected,
                count = companiesCount.size
            )
        }

        observeUiState()
        // stateLiveData is created with a value, so this observer receives the state published
        // just above as soon as it is registered.
        provideViewModel().stateLiveData.observe(
            viewLifecycleOwner,
            CoversBottomSheetObserver(this, 0)
        )
        // coversLiveData was set before this call, so the list reaches onObserved straight away.
        provideViewModel()
            .coversLiveData
            .observe(viewLifecycleOwner, ViewStateObserver(this))
        provideViewModel().requestLiveData.observe(
            viewLifecycleOwner,
            CoversBottomSheetObserver(this, 1)
        )
        (binding as BottomSheetCompareCoversBinding).header.setOnClickListener(
            CoverCloseClickListener(
                this
            )
        )

        (binding as BottomSheetCompareCoversBinding)
            .buttonContinue
            .innerButton
            .setOnClickListener(
                OnHandleClickListener(
                    this
                )
            )
    }

    override fun renderState(state: UiState) {
    }


    /** The covers list (observed through the ViewStateObserver): one row per cover, its last choice. */
    override fun onObserved(value: Any?) {
        // The cast checks only that the value is a List; any other value returns without touching
        // the adapter.
        @Suppress("UNCHECKED_CAST")
        adapter.submit(CoversAdapter.latest(value as? List<CoverModel> ?: return))
    }

    /** A failed count is shown as a message. */
    private fun observeUiState() = provideViewModel().state.observe(viewLifecycleOwner) { state ->
        (state as? CoversState)?.exceptionInfo?.let { showToast(it.message) }
    }

    /** Observer 0: the number of offers the chosen covers leave, on the continue button. */
    fun showState(state: CoversState) {
        (binding as BottomSheetCompareCoversBinding).buttonContinue.setButtonText(getString(R.string.fire_covers_show_offers, state.count))
    }

    /** Observer 1: the offers for the request with the chosen covers are counted. */
    fun requestPrices(request: FirePriceRequestEns) {
        // Each fetch shows a new dialog and replaces the stored reference.
        loadingDialog = showLoadingDialog()
        // The outcome arrives through the two callback objects, which are given this sheet.
        compareViewModel.getFirePrices(request, CoversBottomSheetOnPricesReceived(this), CoversBottomSheetOnPricesFailed(this))
    }

    /** Header: close; continue: the chosen covers go to the comparison, their number as the result. */
    override fun onClick(view: View) {
        // Any view other than the header is handled as the continue button.
        if (view.id == R.id.header) return dismiss()
        // The accumulated list is first reduced to the last entry for each type, so repeated
        // toggles do not add to the count; for example, three checked covers give a result of 3.
        val chosen = CoversAdapter.latest(provideViewModel().covers).filter { it.checked }
        getSharedViewModel().setCovers(ArrayList(chosen))
        setNavigationResult("cover_bottom_sheet", chosen.size, true)
    }

    /**
     * Java code calls this as sharedCompareViewModel.
     */
    @JvmName("sharedCompareViewModel") fun getSharedViewModel(): CompareSharedViewModel {
        return sharedViewModel
    }

    fun provideViewModel(): CoversViewModel {
        return viewModel
    }

}
