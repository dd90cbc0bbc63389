package com.obbelix.bimito.presentation.bottomSheets.datepicker.birthdate

class DateSelectedHandler(private val bottomSheet: BirthDatePickerBottomSheet) :
    (String) -> Unit {
    override fun invoke(birthDate: String) {
        bottomSheet.viewModel.let { viewModel ->
            val isSaveChecked = bottomSheet.binding.checkboxSave.isChecked
            // The date is saved only when the checkbox is ticked and it is not already in the
            // stored list, so duplicates are never added.
            if (isSaveChecked && viewModel.birthDates.firstOrNull { it == birthDate }
                    .isNullOrEmpty()) {
                viewModel.saveBirthDate(birthDate)
            }
            // The delete event is posted whether or not a save happened.
            viewModel.events.post(BirthDatePickerViewModel.Event.Delete(birthDate))
        }
    }
}
