/*
 * Installs the delete callbacks on the builder that onDeleteBirthDate passes to the delete use
 * case: success updates the list for this date, and failure shows the error.
 */
package com.obbelix.bimito.presentation.bottomSheets.datepicker.birthdate

import com.obbelix.bimito.domain.usecase.PerformBuilder

class DeleteBirthDatePerform(
    private val viewModel: BirthDatePickerViewModel,
    private val birthDate: String
) : Function1<PerformBuilder<Any>, Unit> {
    override fun invoke(resultBuilder: PerformBuilder<Any>) {

        resultBuilder.onSuccess = DeleteBirthDateSuccess(resultBuilder, viewModel, birthDate)

        resultBuilder.onError = DeleteBirthDateError(viewModel)

    }
}
