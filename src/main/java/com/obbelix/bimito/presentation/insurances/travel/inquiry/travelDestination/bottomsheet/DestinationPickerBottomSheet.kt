/*
 * Shows a full-height bottom sheet listing the countries from
 * DestinationPickerBottomSheetViewModel, restores the check marks passed in the navigation
 * arguments, and returns the checked countries to the previous screen. onViewCreated starts
 * collecting the country flow before it asks for the list, so the first loaded list is picked up
 * when it is published. renderState hides the spinner and shows a retry view and toast on errors.
 * The search view narrows the adapter through its filter, and the next button posts the result
 * under "destinations" and dismisses.
 */
package com.obbelix.bimito.presentation.insurances.travel.inquiry.travelDestination.bottomsheet

import com.obbelix.bimito.presentation.insurances.travel.inquiry.travelDestination.bottomsheet.CountryAdapter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.insurances.travel.inquiry.travelDestination.bottomsheet.model.CountryPresentationModel
import com.obbelix.bimito.databinding.BottomSheetBinding
import com.obbelix.bimito.common.extensions.hide
import com.obbelix.bimito.common.extensions.show
import com.obbelix.bimito.common.extensions.showToast
import com.obbelix.bimito.common.extensions.setNavigationResult
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.presentation.insurances.travel.inquiry.travelDestination.bottomsheet.DestinationPickerBottomSheetArgs as DestinationPickerArgs
import com.obbelix.bimito.presentation.insurances.travel.inquiry.travelDestination.bottomsheet.DestinationPickerState
import com.obbelix.bimito.presentation.base.UiState

@dagger.hilt.android.AndroidEntryPoint(BaseBottomSheet::class)
internal class DestinationPickerBottomSheet : Hilt_DestinationPickerBottomSheet(),
    SearchView.OnQueryTextListener {

    /**
     * Countries chosen earlier, as passed in by the caller; may be null, in which case every
     * country starts unchecked.
     */
    private val navArgs by navArgs<DestinationPickerArgs>()

    override val viewModel: DestinationPickerBottomSheetViewModel by viewModels()

    private lateinit var destinationAdapter: CountryAdapter

    companion object {
        const val DEFAULT_POSITION = 0
    }

    override fun createBinding() = BottomSheetBinding.inflate(layoutInflater)
    override val binding get() = super.binding as BottomSheetBinding

    /** Closes the picker; with [selected] (the checked countries) handed to the screen below as "destinations". */
    private fun close(selected: List<CountryPresentationModel>? = null) {
        // The title click passes no list, so no result is posted and the sheet just closes.
        if (selected != null) setNavigationResult("destinations", ArrayList(selected))
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        destinationAdapter = CountryAdapter()
        // Collection runs only while the view is started; each non-null emission rebuilds the
        // adapter contents and the list setup.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.countries.collect {
                it?.let { countryList ->
                    // Carry over the checked state of the countries passed in the arguments
                    navArgs.countries?.let { countries ->
                        countries.forEach {  countryPresentationModel
                            ->
                            countryList.firstOrNull {
                                // Matched by id, and argument entries with no matching fetched
                                // country are skipped. For example, a checked argument with id 7
                                // marks the fetched country with id 7 as checked, in place.
                                it.id == countryPresentationModel.id
                            }?.apply {
                                isChecked = countryPresentationModel.isChecked
                            }
                        }
                    }
                    destinationAdapter.apply {
                        items = countryList as ArrayList<CountryPresentationModel>
                        // Both lists point at the fetched list, so the first filter starts from
                        // every country.
                        filteredItems = items
                    }
                    val layoutManager = LinearLayoutManager(requireContext())
                    layoutManager.orientation = LinearLayoutManager.VERTICAL
                    binding.recyclerView.apply {
                        this.layoutManager = layoutManager
                        adapter = destinationAdapter
                        setHasFixedSize(true)
                        // Rows are laid out right to left whatever the device locale.
                        layoutDirection = View.LAYOUT_DIRECTION_RTL
                    }
                }
            }
        }

        // The spinner stays until renderState sees a non-null isLoading.
        binding.progressBar.show()
        viewModel.getCountries()

        binding.retryView.button.setOnClickListener {
            // Fetches again after an error, and the result reaches the same collector.
            viewModel.getCountries()
        }

        binding.rootTitle.setOnClickListener {
            close()
        }

        binding.searchView.setOnQueryTextListener(this)

        binding.nextBtn.innerButton.setOnClickListener {
            // All checked items are returned, including a checked country that the search text
            // currently hides.
            val selectedItem = destinationAdapter.items.filter {
                it.isChecked == true
            }.map {
                // Copies are built so the returned list holds separate objects from the adapter
                // rows.
                CountryPresentationModel(
                    id = it.id,
                    englishTitle = it.englishTitle,
                    title = it.title,
                    isChecked = it.isChecked
                )
            }
            close(selectedItem)
        }
    }

    override fun renderState(state: UiState) {
        val uiState = state as DestinationPickerState

        // The view model only ever sets isLoading to false, so any non-null value here means a
        // fetch has ended.
        uiState.isLoading?.let {
            binding.progressBar.hide()
            binding.retryView.root.hide()
        }

        uiState.error?.let {
            binding.retryView.root.show()
            binding.retryView.errorText.text = it.message
            // The message is shown both in the retry view and as a toast.
            showToast(it.message)
        }
    }

    override fun onQueryTextSubmit(s: String?): Boolean {
        destinationAdapter.filter.filter(s)
        // Returning false leaves the SearchView's own submit handling in place.
        return false
    }

    override fun onStart() {
        super.onStart()
        // The !! throws if the dialog has no design_bottom_sheet frame.
        val bottomSheet = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        bottomSheet.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

        // Non-hideable and expanded, the sheet opens at full height and cannot be swiped away.
        BottomSheetBehavior.from(bottomSheet).apply {
            peekHeight = 3000
            isHideable = false
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onQueryTextChange(s: String?): Boolean {
        // Filters on every keystroke, so the list follows the typed text without a submit.
        destinationAdapter.filter.filter(s)
        return false
    }
}
