/*
 * Shows a full-height bottom sheet that lists insurance companies read from a bundled raw JSON
 * resource, narrows the list as the user types, and hands the tapped company back to the previous
 * back stack entry. initViews builds the adapter and the list view, subscribes to the view model's
 * companies flow, then parses the JSON and writes the result into that flow. The observer passes
 * each emitted list to onObserved, which submits it to the adapter. The search view calls back
 * into this class, and each query is handed to a filter from the adapter.
 */
package com.obbelix.bimito.presentation.insurances.common.bottomsheet.companypicker

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.presentation.base.ViewStateObserver
import com.obbelix.bimito.common.util.BottomSheetBehaviorHelper
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.companiespicker.CompanyModel
import com.obbelix.bimito.databinding.BottomSheetCompanyBinding
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.companypicker.MarginItemDecoration
import com.obbelix.bimito.common.extensions.readRawResource
import com.obbelix.bimito.common.extensions.setBackStackResult
import org.json.JSONArray
import org.json.JSONException
import com.obbelix.bimito.presentation.base.BaseBottomSheet as BaseBottomSheetFragment
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.companypicker.CompanyAdapter
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.companypicker.CompanyPickerState
import com.obbelix.bimito.presentation.base.UiState

class CompanyPickerBottomSheet : BaseBottomSheetFragment(),
    SearchView.OnQueryTextListener, com.obbelix.bimito.presentation.base.ErrorObserver.Receiver {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onStart() {

        super.onStart()

        val bottomSheet =
            dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)

        // Forces the sheet to fill the screen height. The !! makes onStart throw if the dialog or
        // its design_bottom_sheet view is absent.
        bottomSheet!!.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

        BottomSheetBehaviorHelper.configure(
            bottomSheet,
            "from(view)",
            3000,
            false,
            3
        )

    }

    override val viewModel: CompanyPickerViewModel by viewModels()

    private lateinit var adapter: CompanyAdapter

    override fun createBinding() = BottomSheetCompanyBinding.inflate(layoutInflater)

    /**
     * Hands the observed value to the adapter. The cast to List is checked, but the element type
     * is not, so a non-list value throws at this point.
     */
    @Suppress("UNCHECKED_CAST") override fun onObserved(value: Any?) = adapter.submit(value as List<CompanyModel>)

    override fun initViews(view: View, savedInstanceState: Bundle?) {

        adapter = CompanyAdapter()

        // Tapping a row posts that company under KEY_BOTTOM_SHEET_COMPANY_BACK_STACK and closes
        // the sheet, so the receiving screen must read the same key.
        adapter.onItemClick = {
            setBackStackResult(
                key = "KEY_BOTTOM_SHEET_COMPANY_BACK_STACK",
                selectedCompany = it,
                closeFragment = true,
            )
        }

        // All four margins come from the same 12dp dimension, so the order of the arguments given
        // to setMargins does not change the result.
        val marginItemDecoration = MarginItemDecoration().apply {
            val top = this@CompanyPickerBottomSheet.resources.getDimensionPixelSize(R.dimen.margin_12dp)
            val start = this@CompanyPickerBottomSheet.resources.getDimensionPixelSize(R.dimen.margin_12dp)
            val end = this@CompanyPickerBottomSheet.resources.getDimensionPixelSize(R.dimen.margin_12dp)
            setMargins(top, end, start, this@CompanyPickerBottomSheet.resources.getDimensionPixelSize(R.dimen.margin_12dp))
        }

        with((binding as BottomSheetCompanyBinding).recyclerviewCompanies) {

            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

            setHasFixedSize(true)

            addItemDecoration(marginItemDecoration)

            adapter = this@CompanyPickerBottomSheet.adapter
        }

        // Bound to the view lifecycle, so the subscription ends with the view. Every new list
        // written to the flow reaches the adapter through onObserved.
        viewModel.companies.asLiveData().observe(viewLifecycleOwner, ViewStateObserver(this@CompanyPickerBottomSheet))

        val array = readRawResource(requireContext(), "InsuranceCompaniesRawData")

        // A malformed entry or a missing key throws JSONException, which is only printed. Because
        // the list is assigned only after the loop finishes, the view model keeps its previous
        // list (empty on first open) rather than a partial one.
        try {
            val jsonArray = JSONArray(array)

            val companiesList = arrayListOf<CompanyModel>()

            // Each element must be an object with an int id and string name, title, icon and url.
            // Checked keeps its default of false.
            for (item in 0 until jsonArray.length()) {

                val id = jsonArray.getJSONObject(item).getInt("id")
                val name = jsonArray.getJSONObject(item).getString("name")
                val title = jsonArray.getJSONObject(item).getString("title")
                val icon = jsonArray.getJSONObject(item).getString("icon")
                val url = jsonArray.getJSONObject(item).getString("url")
                val models = CompanyModel(
                    id = id,
                    name = name,
                    title = title,
                    icon = icon,
                    url = url
                )

                companiesList.add(models)

            }

            // Replaces the whole list. StateFlow does not emit a list that is equal to the current
            // one, so reloading identical data does not resubmit it to the adapter.
            viewModel._companies.value = companiesList

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        (binding as BottomSheetCompanyBinding).textViewTitle.setOnClickListener { dismiss() }



        (binding as BottomSheetCompanyBinding).searchViewCompanies.setOnQueryTextListener(this@CompanyPickerBottomSheet)

    }

    override fun renderState(state: UiState) {
        state as CompanyPickerState

    }

    override fun onQueryTextSubmit(query: String?): Boolean {

        // Each call creates a new filter object from the adapter and passes the query as given,
        // including null.
        adapter.Filter().filter(query)

        // Returning false leaves the SearchView's default submit handling in place.
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {

        // Filtering runs on every text change, so the list narrows while typing, and submitting
        // applies the same query again.
        adapter.Filter().filter(newText)

        return false
    }
}
