/*
 * Sends a fixed VisaType row and closes the visa sheet, whichever view was tapped.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.visapickerbottomsheet

import android.view.View
import com.obbelix.bimito.R
import com.obbelix.bimito.common.extensions.setNavigationResult
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.model.PassengerDetailInfo

/** The visa row of [VisaPickerBottomSheet]: hands the tourist visa (1) back as "visatype" and closes. */
class SelectClickListener(private val sheet: VisaPickerBottomSheet) : View.OnClickListener {
    override fun onClick(view: View) {
        // Index 7 matches VisaType's default index, so updateItem puts the result into the visa
        // row.
        sheet.setNavigationResult("visatype", PassengerDetailInfo.VisaType(1, 7, R.string.visa_type, R.drawable.ic_visa), dismiss = true)
    }
}
