/*
 * Applies a successful save: ends loading, appends the saved date to the cached list and
 * republishes it, with no message set.
 */
package com.obbelix.bimito.presentation.bottomSheets.datepicker.birthdate

import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.domain.DataResult as Result2

class SaveBirthDateSuccess(
    private val resultBuilder: PerformBuilder<Any>,
    private val viewModel: BirthDatePickerViewModel,
    private val birthDate: String
) : Function1<Result2<Any>, Unit> {

    override fun invoke(it: Result2<Any>) {
        viewModel.setLoading(false)
        // Appends even when the date is already listed, so saving it twice leaves two entries.
        viewModel.birthDates.add(birthDate)
        with(viewModel) {
            birthDatesLiveData.setValue(birthDates)
        }
    }
}
