/*
 * Shows a full-height bottom sheet where the user checks travel insurance companies to compare,
 * with a search box that filters the list. The company list and the selection result live in a
 * CompareViewModel scoped to the nested travel inquiry navigation graph. Each check, uncheck or
 * clear writes the checked flags into that list and then calls performFiltersAndSort. The clear
 * and next buttons are enabled according to hasSelectedCompany. The sheet also acts as the
 * adapter's check listener and the search box's query listener.
 */
package com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.companiesBottomSheet

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.createViewModelLazy
import androidx.hilt.navigation.HiltViewModelFactory
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.presentation.base.BaseBottomSheet as BaseBottomSheetFragment
import com.obbelix.bimito.presentation.insurances.CompaniesAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.insurances.travel.compare.CompareViewModel
import com.obbelix.bimito.presentation.insurances.CompareUiState
import com.obbelix.bimito.databinding.CompaniesBottomSheetBinding
import com.obbelix.bimito.presentation.base.ViewStateObserver
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.companiespicker.CompanyModel

class CompaniesBottomSheet : BaseBottomSheetFragment(),
    CompaniesAdapter.Listener, SearchView.OnQueryTextListener {


    override fun createBinding() = CompaniesBottomSheetBinding.inflate(layoutInflater)
    override val binding get() = super.binding as CompaniesBottomSheetBinding

    companion object {
        const val DEFAULT_CODE = 0
    }

    /**
     * getBackStackEntry throws if the nested travel inquiry graph is not on the back stack, so
     * this sheet must be opened from inside that graph.
     */
    private val navBackStackEntry by lazy {
        findNavController()
            .getBackStackEntry(R.id.nested_navigation_travel_inquiry)
    }

    /**
     * The view model is stored in the graph's back stack entry, so it is shared with any other
     * screen that resolves CompareViewModel from the same entry.
     */
    override val viewModel: CompareViewModel by createViewModelLazy(
        CompareViewModel::class,
        storeProducer = { navBackStackEntry.viewModelStore },
        factoryProducer = {
            HiltViewModelFactory(requireActivity(), navBackStackEntry)
        }
    )

    private lateinit var companiesAdapter: CompaniesAdapter

    /**
     * Does nothing with the state it receives, including states sent through the observer attached
     * in onViewCreated.
     */
    override fun renderState(state: com.obbelix.bimito.presentation.base.UiState) {}

    @Suppress("DEPRECATION")
    override fun onStart() {
        super.onStart()
        // Stretch the sheet to full height and open it expanded
        val bottomSheet = dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        // The !! throws if the dialog has no design_bottom_sheet view at this point.
        bottomSheet!!.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.peekHeight = 3000
        behavior.isHideable = false
        // Not hideable and expanded, so the sheet cannot be dragged down and dismissed; it closes
        // only through the close and next buttons.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        companiesAdapter = CompaniesAdapter(this)

        // The same list is given as both the full and the filtered list, so the search starts out
        // unfiltered; a null list leaves the adapter's lists as they are.
        val companies = viewModel.getCompanies()
        if(companies != null){
            companiesAdapter.companies = companies
            companiesAdapter.filteredCompanies = companies
        }

        val linearLayoutManager = LinearLayoutManager(requireContext())
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        if (::companiesAdapter.isInitialized) {
            with(binding.recyclerviewCompany) {
                layoutManager = linearLayoutManager
                adapter = companiesAdapter
                setHasFixedSize(true)
            }
        }

        // Recomputes the result from the checks already present before the result observer is
        // attached below.
        viewModel.performFiltersAndSort()

        binding.nextBtn.innerButton.isEnabled = viewModel.hasSelectedCompany()

        binding.closeBtn.setOnClickListener {
            dialog?.dismiss()
        }

        binding.searchViewCompany.setOnQueryTextListener(this)

        binding.nextBtn.innerButton.setOnClickListener {
            dialog?.dismiss()
        }


        binding.clearButton.setOnClickListener {
            // Unchecks every company in the adapter's full list, including those hidden by the
            // current search, then recomputes and redraws all rows.
            companiesAdapter.companies.forEach {
                it.checked = false
            }
            viewModel.performFiltersAndSort()
            companiesAdapter.notifyDataSetChanged()
            binding.clearButton.isEnabled = false
        }

        binding.closeBtn.setOnClickListener {
            dialog?.dismiss()
        }

        binding.clearButton.isEnabled = viewModel.hasSelectedCompany()

        // Each new result count is passed to ViewStateObserver, with this sheet as its target.
        viewModel.resultCountLiveData.observe(viewLifecycleOwner,ViewStateObserver(this))

    }



    /**
     * Matches by id rather than by position, because positions refer to the filtered list shown on
     * screen and not to the view model's full list.
     */
    override fun onCompanyChecked(model: CompanyModel, position: Int, checked: Boolean) {
        viewModel.getCompanies()?.map {
            if (it.id == model.id) {
                it.checked = checked
            }
        }
        viewModel.performFiltersAndSort()
        binding.clearButton.isEnabled = viewModel.hasSelectedCompany()
        binding.nextBtn.innerButton.isEnabled = viewModel.hasSelectedCompany()

    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        companiesAdapter.Filter().filter(query)
        return false
    }

    /**
     * Filters again on every keystroke; returning false leaves the SearchView's own handling of
     * the event in place.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        companiesAdapter.Filter().filter(newText)
        return false
    }


}
