/*
 * Applies a successful load by ending loading, storing the returned dates and publishing them.
 */
package com.obbelix.bimito.presentation.bottomSheets.datepicker.birthdate

import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.domain.DataResult as Result2

class GetBirthDatesSuccess(
    private val resultBuilder: PerformBuilder<List<String>>,
    private val viewModel: BirthDatePickerViewModel
) : Function1<Result2<List<String>>, Unit> {
    override fun invoke(it: Result2<List<String>>) {
        viewModel.setLoading(false)
        // The data must be an ArrayList at runtime; that very list becomes birthDates, so later
        // saves and deletes change it in place.
        viewModel.birthDates = (it.data as ArrayList<String>)
        with(viewModel) {
            birthDatesLiveData.setValue(birthDates)
        }
    }
}
