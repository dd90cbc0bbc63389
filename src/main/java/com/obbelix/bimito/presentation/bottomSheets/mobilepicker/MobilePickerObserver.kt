/*
 * One observer type for two of the picker's streams, told apart by kind; values of the wrong type
 * for the kind are ignored.
 */
package com.obbelix.bimito.presentation.bottomSheets.mobilepicker

import androidx.lifecycle.Observer

/**
 * Observer of the mobile picker's streams: [kind] 0 takes the view model's events (a number
 * chosen is handed back, a number to delete is deleted), 1 its state (the pre-selected number
 * and "save" tick are put into the views).
 */
class MobilePickerObserver(private val sheet: MobilePickerBottomSheet, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when {
            kind == 0 && value is MobilePickerViewModel.Event.Save -> sheet.onNumberChosen(value.mobileNumber)
            kind == 0 && value is MobilePickerViewModel.Event.Delete -> sheet.viewModel.onDeleteMobileNumber(value.mobileNumber)
            kind == 1 && value is MobilePickerState -> with(sheet.binding) {
                // Fills the field only while it is empty, so a later state does not overwrite what
                // the user typed.
                if (value.mobileNumber.isNotEmpty() && editTextMobile.text.isNullOrEmpty()) {
                    editTextMobile.setText(value.mobileNumber)
                }
                // Only ever ticks the box; a false state leaves it as the user set it.
                if (value.isSaveChecked) checkboxSave.isChecked = true
            }
        }
    }
}
