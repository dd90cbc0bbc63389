/*
 * Handles a failed save: loading goes off first because that clears error, then the decorated
 * error is set and pushed.
 */
package com.obbelix.bimito.presentation.bottomSheets.datepicker.birthdate

class SaveBirthDateError(private val viewModel: BirthDatePickerViewModel) :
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
