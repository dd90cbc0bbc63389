/*
 * Handles a failed load by ending loading, which clears error, then storing the decorated error
 * and pushing uiState.
 */
package com.obbelix.bimito.presentation.bottomSheets.datepicker.birthdate

class GetBirthDatesError(private val viewModel: BirthDatePickerViewModel) :
    Function1<Throwable, Unit> {

    override fun invoke(e: Throwable) {
        viewModel.also {
            it.setLoading(false)
            it.uiState = it.uiState.copy(
                error = it.exceptionDecorator?.toExceptionInfo(e)
            )
            it.stateLiveData.setValue(it.uiState)
        }
    }
}
