/*
 * Drives the national code picker sheet by loading, saving and deleting codes through three use
 * cases and mirroring the results in a local list that it republishes on nationalCodesLiveData.
 * Loading, message and error go into one state object, and setLoading clears the message and error
 * at the start and end of every operation. Save and delete only append to or remove from the list
 * held at that moment, so the list reflects storage only after getNationalCodes has filled it. A
 * typed code from the sheet is trimmed, saved if asked and not yet known, then sent back as an
 * event.
 */
package com.obbelix.bimito.presentation.bottomSheets.nationalcodepicker

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.EventLiveData
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.nationalcode.usecase.DeleteNationalCodeUseCase
import com.obbelix.bimito.domain.usecase.nationalcode.usecase.GetNationalCodeUseCase
import com.obbelix.bimito.domain.usecase.nationalcode.usecase.SaveNationalCodeUseCase
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.presentation.bottomSheets.nationalcodepicker.NationalCodePickerState

@HiltViewModel
class NationalCodePickerViewModel @Inject constructor(
    exceptionDecoratorProvider: ExceptionDecoratorProvider,
    private val saveNationalCodeUseCase: SaveNationalCodeUseCase,
    private val deleteNationalCodeUseCase: DeleteNationalCodeUseCase,
    private val getNationalCodeUseCase: GetNationalCodeUseCase
) : BaseViewModel<NationalCodePickerState>(NationalCodePickerState()) {

    /**
     * Turns use case failures into the error value of the state; while it is null, errors come out
     * as null.
     */
    override var exceptionDecorator: PresentationExceptionDecorator? =
        exceptionDecoratorProvider

    // Every new state is published through the base class's view state.
    var uiState = NationalCodePickerState()
        set(value) {
            field = value
            super.state.value = value
        }

    /** The base state the sheet renders. */
    val stateLiveData get() = state

    var nationalCodesLiveData = EventLiveData<List<String>>()
    /**
     * Each load replaces this list, then save and delete change it in place; nationalCodesLiveData
     * is given this same instance.
     */
    var nationalCodes = arrayListOf<String>()

    /**
     * Disposes each use case so pending work stops when the view model goes away.
     */
    override fun onCleared() {
        saveNationalCodeUseCase.dispose()
        deleteNationalCodeUseCase.dispose()
        getNationalCodeUseCase.dispose()
    }

    fun setLoading(isLoading: Boolean) {
        // Because the error is cleared here, each onError sets its error after calling
        // setLoading(false), so the error is not wiped.
        uiState = uiState.copy(isLoading = isLoading, message = "", error = null)
    }

    fun showError() {
        // Sets a fixed user-facing error text without touching the loading flag.
        uiState = uiState.copy(error = ErrorState("کد ملی یافت نشد."))
    }

    // region Get national codes

    fun getNationalCodes() {
        setLoading(true)
        getNationalCodeUseCase.perform {
            onSuccess = { result ->
                setLoading(false)
                nationalCodes = result.data as ArrayList<String>
                nationalCodesLiveData.setValue(nationalCodes)
            }
            onError = { response: Throwable ->
                setLoading(false)
                uiState = uiState.copy(error = exceptionDecorator?.toExceptionInfo(response))
            }
        }
    }

    // endregion

    // region Save national code

    fun saveNationalCode(nationalCode: String, then: () -> Unit = {}) {
        setLoading(true)
        saveNationalCodeUseCase.perform(nationalCode) {
            onSuccess = {
                setLoading(false)
                nationalCodes.add(nationalCode)
                nationalCodesLiveData.setValue(nationalCodes)
                then()
            }
            onError = {
                setLoading(false)
                uiState = uiState.copy(error = exceptionDecorator?.toExceptionInfo(it))
            }
        }
    }

    // endregion

    // region Delete national code
    fun onDeleteNationalCode(nationalCode: String) {
        setLoading(true)
        deleteNationalCodeUseCase.perform(nationalCode) {
            onSuccess = {
                setLoading(false)
                nationalCodes.remove(nationalCode)
                nationalCodesLiveData.setValue(nationalCodes)
                // Message and error live in the same state; the next loading change clears them.
                uiState = uiState.copy(message = "کد ملی با موفقیت حذف گردید.")
            }
            onError = {
                setLoading(false)
                uiState = uiState.copy(error = exceptionDecorator?.toExceptionInfo(it))
            }
        }
    }

    /**
     * Carries the code chosen in the sheet; the same type is published whether or not the code was
     * saved.
     */
    sealed class Event {
        class NationalCodeSaveRequested(val nationalCode: String) : Event()

        class NationalCodeDeleteRequested(val nationalCode: String) : Event()
    }

    /** Sends [event] to the sheet (through the base events). */
    fun publishEvent(event: Event) = sendEvent(event)

    /** Fills the code the caller passed in. */
    fun setNationalCode(nationalCode: String?) {
        uiState = uiState.copy(nationalCode = nationalCode.orEmpty())
    }

    /**
     * The typed code chosen: saved first when asked and new, then handed to the sheet (after the
     * save, so closing the sheet cannot cut it short).
     */
    fun onEvent(event: NationalCodeUiEvent) {
        when (event) {
            is NationalCodeUiEvent.GetNationalCode -> {
                val code = event.nationalCode.trim()
                // For example, " 123 " with save true and no "123" in the held list saves "123"
                // and publishes only after success; if "123" is held, or save is false, it is
                // published at once. A failed save publishes nothing.
                if (event.save && !nationalCodes.contains(code)) {
                    saveNationalCode(code) { publishEvent(Event.NationalCodeSaveRequested(code)) }
                } else {
                    publishEvent(Event.NationalCodeSaveRequested(code))
                }
            }
        }
    }
    //endregion

}
