/*
 * One listener type serves both picker buttons; the action fixed at construction picks the call,
 * and any value other than 0 unticks every company.
 */
package com.obbelix.bimito.presentation.insurances.common.bottomsheet.companiespicker

import android.view.View

/** Clicks of the companies picker: [action] 0 closes the sheet, 1 unticks every company. */
class CompaniesPickerClickListener(
    private val sheet: CompaniesPickerBottomSheet,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (action == 0) sheet.dismiss() else sheet.unselectAll()
    }
}
