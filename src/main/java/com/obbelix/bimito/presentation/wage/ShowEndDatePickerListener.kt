/*
 * Shows the wage fragment's endDatePicker with the fragment's context; requireContext throws if
 * the fragment is detached.
 */
package com.obbelix.bimito.presentation.wage

import android.view.View

/** Opens the end-date picker of the wage screen. */
class ShowEndDatePickerListener(private val fragment: WageFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.endDatePicker.show(fragment.requireContext())
    }
}
