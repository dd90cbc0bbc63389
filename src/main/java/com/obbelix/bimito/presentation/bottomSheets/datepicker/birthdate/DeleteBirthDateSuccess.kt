/*
 * Applies a successful delete: ends loading, drops the date from the cached list, republishes it
 * and sets a fixed message after loading is cleared.
 */
package com.obbelix.bimito.presentation.bottomSheets.datepicker.birthdate

import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.domain.DataResult as Result2

class DeleteBirthDateSuccess(
    private val resultBuilder: PerformBuilder<Any>,
    private val viewModel: BirthDatePickerViewModel,
    private val birthDate: String
) : Function1<Result2<Any>, Unit> {
    override fun invoke(it: Result2<Any>) {
        viewModel.setLoading(false)
        // Only the first equal entry goes, so [a, a] keeps one a; an absent date leaves the list
        // as it was.
        viewModel.birthDates.remove(birthDate)
        with(viewModel) {
            birthDatesLiveData.setValue(birthDates)
        }
        viewModel.uiState = viewModel.uiState.copy(message = "تاریخ با موفقیت حذف گردید.")
        viewModel.stateLiveData.setValue(viewModel.uiState)
    }
}
