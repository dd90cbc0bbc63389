/*
 * Holds the picker's company list and its count/selection state for the sheet. State changes go
 * out through stateLiveData, and company lists go out as ShowCompanies events. markSelected
 * changes the companies in place, so every holder of the list sees the new checked flags.
 */
package com.obbelix.bimito.presentation.insurances.common.bottomsheet.companiespicker

import androidx.lifecycle.MutableLiveData
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.companiespicker.CompaniesPickerState

class CompaniesPickerViewModel : androidx.lifecycle.ViewModel() {

    sealed class ViewEvent {
        object Idle : ViewEvent()
        class ShowCompanies(val list: ArrayList<CompanyModel>) : ViewEvent()
    }

    var state: CompaniesPickerState = CompaniesPickerState()
    /**
     * Starts out holding the initial state, and updateState replaces it each time.
     */
    val stateLiveData = MutableLiveData(state)
    val eventLiveData = MutableLiveData<ViewEvent>()
    var companies: ArrayList<CompanyModel> = arrayListOf()
    var hasSelection: Boolean = false

    /**
     * Sets checked on every company in the current list, true exactly when its id is in
     * selectedIds, and returns the same list object. Example: ids [2, 5] over companies 1–5 leave
     * only 2 and 5 ticked. An empty list unticks all of them.
     */
    fun markSelected(selectedIds: List<Int?>): ArrayList<CompanyModel> {
        val allCompanies = companies
        allCompanies.forEach { company ->
            company.apply {
                company.checked = selectedIds.contains(company.id)
            }
        }
        return allCompanies
    }

    /**
     * copy keeps any fields of the state not named here. Setting the LiveData value must happen on
     * the main thread.
     */
    fun updateState(count: Int, hasSelection: Boolean, isEnabled: Boolean) {
        state = state.copy(
            hasSelection = hasSelection,
            count = count,
            isEnabled = isEnabled
        )
        stateLiveData.value = state
    }
}
