/*
 * One click handler serves two wage-screen views, told apart by code; any code other than 0 runs
 * the view model's search.
 */
package com.obbelix.bimito.presentation.wage

import android.view.View

/** Clicks of the wage screen by [code]: 0 opens the start-date picker, 1 searches the range. */
class WageClickListener(private val fragment: WageFragment, private val code: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (code == 0) fragment.startDatePicker.show(fragment.requireContext()) else fragment.viewModel.search()
    }
}
