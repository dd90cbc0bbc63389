/*
 * Shows a full-screen bottom sheet where the user ticks companies from a list that arrives through
 * navigation arguments. The view model holds that list and a count/selection state. The adapter's
 * selection callback updates both, the search box filters the adapter, and the observe button
 * sends the ticked companies back as a fragment result. Call order in onViewCreated matters:
 * initList runs first so the lateinit adapter exists before any ShowCompanies event reaches
 * onObserved, and the companies are stored and marked before that event is posted.
 */
package com.obbelix.bimito.presentation.insurances.common.bottomsheet.companiespicker

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.NavArgsLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.presentation.base.ErrorObserver
import com.obbelix.bimito.presentation.base.ViewStateObserver
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obbelix.bimito.R
import com.obbelix.bimito.databinding.BottomSheetCompaniesPickerBinding
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.companiespicker.SpacingItemDecoration
import com.obbelix.bimito.common.extensions.isNotNullOrEmpty
import com.obbelix.bimito.presentation.base.BaseBottomSheet as BaseBottomSheetFragment
import com.obbelix.bimito.presentation.insurances.CompaniesAdapter
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.companiespicker.CompaniesPickerBottomSheetArgs
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.companiespicker.CompaniesPickerClickListener
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.companiespicker.CompaniesPickerState
import com.obbelix.bimito.common.util.OnClickListener
import com.obbelix.bimito.common.extensions.sendResult

class CompaniesPickerBottomSheet : BaseBottomSheetFragment(),
    SearchView.OnQueryTextListener, ErrorObserver.Receiver, View.OnClickListener {

    /**
     * Reads this fragment's arguments on first access and throws IllegalStateException if there
     * are none.
     */
    private val navArgsLazy: NavArgsLazy<CompaniesPickerBottomSheetArgs> = NavArgsLazy(/* navArgsClass = */ CompaniesPickerBottomSheetArgs::class,/* argumentProducer = */ { arguments ?: throw IllegalStateException("Fragment $this has null arguments") })
    /**
     * The view model is scoped to this fragment's own viewModelStore, so it lives and dies with
     * the sheet. It is created on the first getViewModel call.
     */
    private val viewModelLazy: Lazy<CompaniesPickerViewModel> = createViewModelLazy(CompaniesPickerViewModel::class, { viewModelStore }, null)
    private lateinit var adapter: CompaniesAdapter
    private var state: CompaniesPickerState = CompaniesPickerState(
        hasSelection = true,
        isEnabled = true,
        count = 1
    )


    /**
     * Casts the binding made by createBinding to the concrete sheet binding.
     */
    override val binding get() = super.binding as BottomSheetCompaniesPickerBinding
    override fun createBinding(): ViewBinding = BottomSheetCompaniesPickerBinding.inflate(layoutInflater)

    @JvmName("pickerViewModel") fun getViewModel(): CompaniesPickerViewModel = viewModelLazy.value

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initList()

        getViewModel().eventLiveData.observe(viewLifecycleOwner, ErrorObserver(this))
        getViewModel().stateLiveData.observe(viewLifecycleOwner, ViewStateObserver(this))

        val viewModel = getViewModel()
        // Example: with 10 companies and selectedItems [3, 7], count becomes 2 and only ids 3 and
        // 7 are ticked. With null or empty selectedItems, count stays 10 and each company keeps
        // the checked flag it arrived with.
        val listCompanies = navArgsLazy.value.list.listCompanies
        val selectedItems = navArgsLazy.value.list.selectedItems
        viewModel.companies = listCompanies
        var count = listCompanies.size
        // Companies chosen earlier start out checked and set the count
        if (selectedItems.isNotNullOrEmpty()) {
            viewModel.hasSelection = true
            count = selectedItems!!.size
            viewModel.companies = viewModel.markSelected(selectedItems)
        }
        val hasSelectedItems = selectedItems.isNotNullOrEmpty()
        // Both the selection flag and the enabled flag are true only when a preselection was
        // passed.
        viewModel.updateState(count, selectedItems.isNotNullOrEmpty(), hasSelectedItems)
        // Posting directly on the event LiveData hands the marked list to onObserved through the
        // observer registered above, and onObserved submits it to the adapter.
        viewModel.eventLiveData.value = CompaniesPickerViewModel.ViewEvent.ShowCompanies(viewModel.companies)

        binding.apply {
            textViewTitle.setOnClickListener(CompaniesPickerClickListener(this@CompaniesPickerBottomSheet, 0))
            buttonObserve.innerButton.setOnClickListener(OnClickListener(this@CompaniesPickerBottomSheet))
            buttonUnselectAll.setOnClickListener(CompaniesPickerClickListener(this@CompaniesPickerBottomSheet, 1))
            // Every keystroke and every submit run the adapter's filter with the current text.
            searchViewCompanies.setOnQueryTextListener(this@CompaniesPickerBottomSheet)
        }
    }

    override fun onStart() {
        super.onStart()
        // Both the dialog and its design_bottom_sheet container must exist here. Otherwise the
        // `!!` throws. Stretching the container to MATCH_PARENT and forcing the expanded,
        // non-draggable state keeps the sheet at full height.
        val view = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        view!!.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        BottomSheetBehavior.from(view).apply {
            peekHeight = 3000
            isDraggable = false
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Returning false leaves SearchView to do its default handling after the filter runs.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        adapter.filter.filter(query)
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        adapter.filter.filter(newText)
        return false
    }

    override fun renderState(state: com.obbelix.bimito.presentation.base.UiState) {
    }

    /** The companies the view model shows ([CompaniesPickerViewModel.ViewEvent.ShowCompanies]). */
    override fun onObserved(value: Any?) { if (value is CompaniesPickerViewModel.ViewEvent.ShowCompanies) adapter.submit(value.list) }

    /** The observe button: the ticked companies go back under "companies_bottom_sheet". */
    override fun onClick(v: View?) = sendResult("companies_bottom_sheet", ArrayList(getViewModel().companies.filter { it.checked }), true)

    /** Unticks every company. */
    fun unselectAll() { getViewModel().companies = getViewModel().markSelected(emptyList()); adapter.submit(getViewModel().companies); getViewModel().updateState(getViewModel().companies.size, false, false) }

    /**
     * Builds the adapter and its selection callback, then attaches it to the list with a vertical
     * layout and equal spacing.
     */
    private fun initList() {
        adapter = CompaniesAdapter()
        // The callback receives the companies currently selected in the adapter. In the empty
        // case, the flags fall back to the view model's hasSelection, which is true only if the
        // sheet opened with a preselection. Checked marks are not touched. Example: ticking 3 of 8
        // companies ticks those ids in the view model and sets count 3, selected and enabled.
        adapter.onSelectionChanged = { companies ->
            val viewModel = getViewModel()
            // An empty selection falls back to the full list count
            if (companies.isEmpty()) {
                viewModel.updateState(
                    viewModel.companies.size,
                    viewModel.hasSelection,
                    viewModel.hasSelection
                )
            } else {
                viewModel.companies = viewModel.markSelected(companies.map { it.id })
                viewModel.updateState(companies.size, true, true)
            }
        }
        // The same 12dp margin is used for all four spacing values.
        val spacingDecoration = SpacingItemDecoration()
        spacingDecoration.setSpacing(
            resources.getDimensionPixelSize(R.dimen.margin_12dp),
            resources.getDimensionPixelSize(R.dimen.margin_12dp),
            resources.getDimensionPixelSize(R.dimen.margin_12dp),
            resources.getDimensionPixelSize(R.dimen.margin_12dp)
        )
        binding.apply {
            recyclerviewCompanies.apply {
                layoutManager = LinearLayoutManager(
                    requireContext(),
                    RecyclerView.VERTICAL,
                    false
                )
                // Tells the RecyclerView that changes to the adapter's contents do not change the
                // list's own size.
                setHasFixedSize(true)
                addItemDecoration(spacingDecoration)
                // The label is needed because inside apply, `adapter` alone would name the
                // RecyclerView's own property.
                adapter = this@CompaniesPickerBottomSheet.adapter
            }
        }
    }
}
