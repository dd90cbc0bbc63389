/*
 * Sets the save callbacks on the builder; saveBirthDate then wraps the installed onSuccess so its
 * then callback follows it, while failures skip then.
 */
package com.obbelix.bimito.presentation.bottomSheets.datepicker.birthdate

import com.obbelix.bimito.domain.usecase.PerformBuilder

class SaveBirthDatePerform(
    private val viewModel: BirthDatePickerViewModel,
    private val birthDate: String
) : Function1<PerformBuilder<Any>, Unit> {

    override fun invoke(resultBuilder: PerformBuilder<Any>) {

        resultBuilder.onSuccess = SaveBirthDateSuccess(resultBuilder, viewModel, birthDate)

        resultBuilder.onError = SaveBirthDateError(viewModel)

    }

}
