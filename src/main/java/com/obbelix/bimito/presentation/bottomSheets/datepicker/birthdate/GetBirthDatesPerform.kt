/*
 * Wires the load callbacks onto the builder passed by getBirthDates: success takes over the
 * returned list, and failure shows the decorated error.
 */
package com.obbelix.bimito.presentation.bottomSheets.datepicker.birthdate

import com.obbelix.bimito.domain.usecase.PerformBuilder

class GetBirthDatesPerform(private val viewModel: BirthDatePickerViewModel) :
    Function1<PerformBuilder<List<String>>, Unit> {

    override fun invoke(resultBuilder: PerformBuilder<List<String>>) {

        resultBuilder.onSuccess = GetBirthDatesSuccess(resultBuilder, viewModel)

        resultBuilder.onError = GetBirthDatesError(viewModel)

    }

}
