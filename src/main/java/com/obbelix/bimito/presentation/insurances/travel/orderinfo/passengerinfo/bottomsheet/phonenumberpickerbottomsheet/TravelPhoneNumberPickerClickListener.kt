/*
 * Handles the two clickable views of the landline picker sheet, chosen by the which value the
 * listener was built with.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.phonenumberpickerbottomsheet

import android.view.View
import com.obbelix.bimito.common.extensions.setNavigationResult
import kotlin.jvm.internal.Ref

/**
 * Clicks of [PhoneNumberPickerBottomSheet]: [which] 0 is the number field (focus on it), 1 the
 * confirm button, which hands the accepted landline number back as "phone_picker" and closes.
 */
class TravelPhoneNumberPickerClickListener(private val sheet: PhoneNumberPickerBottomSheet, private val which: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        if (which == 0) {
            view.requestFocus()
            return
        }
        // getPhoneNumber fills this ref. Whatever element holds afterwards is the result sent, and
        // dismiss = true then closes the sheet.
        val number = Ref.ObjectRef<String>()
        sheet.viewModel.getPhoneNumber(number)
        sheet.setNavigationResult("phone_picker", number.element, dismiss = true)
    }
}
