/*
 * Holds the picker's company list in a StateFlow that starts empty. The bottom sheet writes the
 * public mutable _companies and observes companies, a read-only view of that same flow instance.
 */
package com.obbelix.bimito.presentation.insurances.common.bottomsheet.companypicker

import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.companiespicker.CompanyModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.companypicker.CompanyPickerState

class CompanyPickerViewModel :
    BaseViewModel<CompanyPickerState>(CompanyPickerState()) {

    val _companies = MutableStateFlow<ArrayList<CompanyModel>>(arrayListOf())

    val companies: StateFlow<ArrayList<CompanyModel>> get() = _companies

}
