/*
 * Handles a confirmed wheel date: it stores the date through the sheet's view model when asked,
 * then raises a Save event for the sheet to return.
 */
package com.obbelix.bimito.presentation.bottomSheets.datepicker.birthdate

class DateSelectedHandler(private val bottomSheet: BirthDatePickerBottomSheet) :
    (String) -> Unit {
    override fun invoke(birthDate: String) {
        bottomSheet.viewModel.let { viewModel ->
            val isSaveChecked = bottomSheet.binding.checkboxSave.isChecked
            // Stores only when save is ticked and no saved entry equals the date; for example, an
            // already saved "1370/5/12" just raises Save.
            if (isSaveChecked && viewModel.birthDates.firstOrNull { it == birthDate }
                    .isNullOrEmpty()) {
                // Handed back once stored, so closing the sheet cannot cut the save short.
                viewModel.saveBirthDate(birthDate) { viewModel.sendEvent(BirthDatePickerViewModel.Event.Save(birthDate)) }
                return
            }
            viewModel.sendEvent(BirthDatePickerViewModel.Event.Save(birthDate))
        }
    }
}
