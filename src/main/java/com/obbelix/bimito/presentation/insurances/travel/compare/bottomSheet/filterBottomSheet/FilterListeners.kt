/*
 * Click handlers for the rows and actions of the compare filter sheet. Each is built with the
 * sheet and a fixed index, and the index picks what a click does. Both work on the shared compare
 * view model through sheet.getViewModel(). They also set the sheet's rescuer label by hand, so the
 * sheet's view must exist when they are clicked.
 */
package com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.filterBottomSheet

import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.obbelix.bimito.R

/**
 * Rows of the filter sheet: 0 covers (opens the cover filter), 1 rescuer company (steps to the next
 * rescuer company, then back to any), 2 show the results (closes the sheet).
 */
class FilterSelectListener(private val sheet: CompareFilterBottomSheet, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val viewModel = sheet.getViewModel()
        when (index) {
            0 -> sheet.findNavController().navigate(R.id.compareCoverBottomSheet)
            1 -> {
                val rescuers = viewModel.rescuerCompanies
                // With rescuers [A, B] and none selected, indexOfFirst gives -1, so next is 0 (A).
                // From A next is 1 (B). From B next is 2, getOrNull gives null, and the choice
                // goes back to any rescuer.
                val next = rescuers.indexOfFirst { it.id == viewModel.selectedRescuer?.id } + 1
                viewModel.selectedRescuer = rescuers.getOrNull(next)
                sheet.requireView().findViewById<TextView>(R.id.rescuerValue).text =
                    viewModel.selectedRescuer?.title ?: sheet.getString(R.string.travel_compare_any_rescuer)
                // Filters and sort run again after every step, so the list matches the new rescuer
                // at once.
                viewModel.performFiltersAndSort()
            }
            else -> sheet.dismiss()
        }
    }
}

/** Actions of the filter sheet: 0 companies (opens the company filter), 1 clear every filter, 2 close. */
class FilterActionListener(private val sheet: CompareFilterBottomSheet, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0 -> sheet.findNavController().navigate(R.id.companiesBottomSheet)
            1 -> {
                // Clearing resets the view model's filters, but the rescuer label is not drawn
                // from that state, so it is reset by hand on the next line.
                sheet.getViewModel().clearFilters()
                sheet.requireView().findViewById<TextView>(R.id.rescuerValue).setText(R.string.travel_compare_any_rescuer)
            }
            else -> sheet.dismiss()
        }
    }
}
