package com.obbelix.bimito.presentation.bottomSheets.nationalcodepicker

import androidx.lifecycle.MutableLiveData as t_2
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.EventLiveData
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.nationalcode.usecase.DeleteNationalCodeUseCase
import com.obbelix.bimito.domain.usecase.nationalcode.usecase.GetNationalCodeUseCase
import com.obbelix.bimito.domain.usecase.nationalcode.usecase.SaveNationalCodeUseCase
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.common.extensions.toExceptionInfo
import com.obbelix.bimito.presentation.bottomSheets.nationalcodepicker.NationalCodePickerState

class NationalCodePickerViewModel(
    exceptionDecoratorProvider: ExceptionDecoratorProvider,
    private val saveNationalCodeUseCase: SaveNationalCodeUseCase,
    private val deleteNationalCodeUseCase: DeleteNationalCodeUseCase,
    private val getNationalCodeUseCase: GetNationalCodeUseCase
) : BaseViewModel<NationalCodePickerState>(NationalCodePickerState()) {

    private var exceptionDecorator: PresentationExceptionDecorator? =
        exceptionDecoratorProvider

    // Every new state is published through the base class's view state.
    override var state = NationalCodePickerState()
        set(value) {
            field = value
            super.viewState.k(value)
        }

    override val viewState = t_2(state)

    var nationalCodesLiveData = EventLiveData<List<String>>()
    var nationalCodes = arrayListOf<String>()

    /**
     * All three use cases are disposed together, so pending work does not outlive the screen.
     */
    override fun onCleared() {
        saveNationalCodeUseCase.dispose()
        deleteNationalCodeUseCase.dispose()
        getNationalCodeUseCase.dispose()
    }

    fun setLoading(isLoading: Boolean) {
        state = state.copy(isLoading = isLoading)
    }

    fun showError() {
        state = state.copy(error = ErrorState("کد ملی یافت نشد."))
    }

    // region Get national codes

    fun getNationalCodes() {
        // Every request path turns loading off in both success and error, so loading never stays
        // on after a finished call.
        setLoading(true)
        perform(getNationalCodeUseCase.execute()) {
            onSuccess { result ->
                setLoading(false)
                // The cast assumes the use case hands back an ArrayList; later saves and deletes
                // mutate this same list in place.
                nationalCodes = result.data as ArrayList<String>
                nationalCodesLiveData.k(nationalCodes)
            }
            onError { response: Throwable ->
                setLoading(false)
                // With no decorator the error becomes null, which clears any earlier error instead
                // of showing one.
                state = state.copy(error = exceptionDecorator?.toExceptionInfo(response))
            }
        }
    }

    // endregion

    // region Save national code

    fun saveNationalCode(nationalCode: String) {
        setLoading(true)
        perform(saveNationalCodeUseCase.execute(nationalCode)) {
            onSuccess {
                setLoading(false)
                // The local list is only updated after the save succeeds; a failed save leaves it
                // unchanged.
                nationalCodes.add(nationalCode)
                // The same list instance is emitted every time, so observers see one mutable
                // object rather than a fresh snapshot.
                nationalCodesLiveData.k(nationalCodes)
            }
            onError {
                setLoading(false)
                state = state.copy(error = exceptionDecorator?.toExceptionInfo(it))
            }
        }
    }

    // endregion

    // region Delete national code
    fun onDeleteNationalCode(nationalCode: String) {
        setLoading(true)
        perform(deleteNationalCodeUseCase.execute(nationalCode)) {
            onSuccess {
                setLoading(false)
                // Removes only the first matching entry, so a code listed twice stays once after
                // one delete.
                nationalCodes.remove(nationalCode)
                nationalCodesLiveData.k(nationalCodes)
                // Message and error live in the same state, so a later copy keeps this message
                // until something replaces it.
                state = state.copy(message = "کد ملی با موفقیت حذف گردید.")
            }
            onError {
                setLoading(false)
                state = state.copy(error = exceptionDecorator?.toExceptionInfo(it))
            }
        }
    }

    sealed class Event {
        class NationalCodeSaveRequested(val nationalCode: String) : Event()

        class NationalCodeDeleteRequested(val nationalCode: String) : Event()
    }

    val events = t_2<Event>()
    //endregion

}
