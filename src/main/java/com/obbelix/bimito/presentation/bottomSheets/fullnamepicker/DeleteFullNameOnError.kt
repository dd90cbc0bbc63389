/*
 * Error callback for deleting a saved name: it ends loading and publishes the decorated error
 * through viewState.
 */
package com.obbelix.bimito.presentation.bottomSheets.fullnamepicker

class DeleteFullNameOnError(
    private val model: FullNamePickerViewModel,
) : Function1<Throwable, Unit> {
    override fun invoke(param: Throwable): Unit = model.run {
        setLoading(false)
        currentState = currentState.copy(error = exceptionDecorator?.toExceptionInfo(param))
        viewState.setValue(currentState)
    }
}
