/*
 * Turns a click in the gender sheet into a Gender row result and closes the sheet.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.genderPickerBottomSheet

import android.view.View
import com.obbelix.bimito.R
import com.obbelix.bimito.common.extensions.setNavigationResult
import com.obbelix.bimito.databinding.BottomSheetGenderPickerBinding
import com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.model.PassengerDetailInfo

/**
 * Clicks of [GenderPickerBottomSheet]: [which] 1 is the man button, 2 the woman button, 0 the list
 * (the checked button, if any). Hands the gender back as "passengerGENDER" and closes.
 */
class GenderPickerClickListener(private val sheet: GenderPickerBottomSheet, private val which: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val binding = sheet.binding as BottomSheetGenderPickerBinding
        // A button click gives its own id. A click on the list falls back to whichever radio
        // button is checked. With neither checked, it returns without a result and the sheet stays
        // open.
        val gender = when {
            which != 0 -> which
            binding.radioBtnMan.isChecked -> 1
            binding.radioBtnWoman.isChecked -> 2
            else -> return
        }
        // Index 6 matches Gender's default index, so the detail adapter's updateItem puts this
        // into the gender row.
        sheet.setNavigationResult(
            "passengerGENDER", PassengerDetailInfo.Gender(gender, 6, R.string.gender, R.drawable.ic_gender_male_female), dismiss = true
        )
    }
}
