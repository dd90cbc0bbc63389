/*
 * Backs a bottom sheet where phone numbers are loaded, saved and deleted through three use cases,
 * each run with onSuccess and onError callbacks. Every operation calls setLoading(true) first and
 * setLoading(false) at the start of each callback, then adds any message or error. The
 * phoneNumbers list is replaced on load, appended on save and trimmed on delete, then republished
 * through phoneNumbersLiveData. The duplicate check in savePhoneNumber sees only numbers loaded by
 * getPhoneNumbers or saved by this instance.
 */
package com.obbelix.bimito.presentation.bottomSheets.phonepicker

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.phonenumber.usecase.DeletePhoneNumberUseCase
import com.obbelix.bimito.domain.usecase.phonenumber.usecase.GetPhoneNumberUseCase
import com.obbelix.bimito.domain.usecase.phonenumber.usecase.SavePhoneNumberUseCase
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.EventLiveData
import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.presentation.bottomSheets.phonepicker.PhonePickerState

@HiltViewModel
class PhonePickerViewModel @Inject constructor(
    exceptionDecoratorProvider: ExceptionDecoratorProvider,
    private val savePhoneNumberUseCase: SavePhoneNumberUseCase,
    private val deletePhoneNumberUseCase: DeletePhoneNumberUseCase,
    private val getPhoneNumberUseCase: GetPhoneNumberUseCase
) : BaseViewModel<PhonePickerState>(PhonePickerState()) {

    /**
     * Releases each of the three use cases once the ViewModel is cleared.
     */
    override fun onCleared() {
        savePhoneNumberUseCase.dispose()
        deletePhoneNumberUseCase.dispose()
        getPhoneNumberUseCase.dispose()
    }

    /**
     * Carries the chosen number for the sheet through actionLiveData; this class never sets that
     * value itself.
     */
    sealed class PhoneNumberAction {
        class Save(val phoneNumber: String) : PhoneNumberAction()
        class Delete(val phoneNumber: String) : PhoneNumberAction()
        class Continue(val phoneNumber: String) : PhoneNumberAction()
    }

    /**
     * Turns use-case failures into the error field in every onError; if it is null, the error
     * stays null.
     */
    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecoratorProvider
    /**
     * Every change is built from this field with copy and then pushed to viewState, so a later
     * update keeps the values set earlier; a loading change clears the message and error.
     */
    private var uiState = PhonePickerState()
    /** The base state the sheet renders. */
    val stateLiveData: MutableLiveData<PhonePickerState> get() = state
    /**
     * Returns the same base state as stateLiveData, so writes through either reach the same
     * observers.
     */
    private val viewState get() = state
    /**
     * Each load, save or delete emits the same ArrayList instance that phoneNumbers holds.
     */
    var phoneNumbersLiveData = EventLiveData<List<String>>()
    var phoneNumbers = arrayListOf<String>()

    val actionLiveData = MutableLiveData<PhoneNumberAction>()


    /**
     * Because this clears message and error, each callback sets its own message or error only
     * after calling it.
     */
    fun setLoading(isLoading: Boolean) {
        uiState = uiState.copy(isLoading = isLoading, message = "", error = null)
        viewState.value = uiState
    }

    /**
     * A null or empty result leaves phoneNumbers and phoneNumbersLiveData as they were; only a
     * non-empty list replaces them.
     */
    fun getPhoneNumbers() {
        setLoading(true)
        getPhoneNumberUseCase
            .perform {
                onSuccess = {
                    setLoading(false)
                    if (it.data.orEmpty().isNotEmpty()) {
                        // Replaces the list rather than merging, so a locally saved number missing
                        // from the result is dropped.
                        phoneNumbers = it.data as ArrayList<String>
                        phoneNumbersLiveData.value = phoneNumbers
                    }
                }
                // On failure the list is kept, and only loading and error change.
                onError = {
                    setLoading(false)
                    uiState = uiState.copy(
                        error = exceptionDecorator?.toExceptionInfo(it)
                    )
                    viewState.value = uiState
                }
            }
    }


    /**
     * With "123" already listed, then runs at once with no request and no loading change;
     * otherwise then runs only after a successful save, never on error.
     */
    fun savePhoneNumber(phoneNumber: String, then: () -> Unit = {}) {
        if (phoneNumbers.contains(phoneNumber)) return then()
        setLoading(true)
        savePhoneNumberUseCase
            .perform(phoneNumber) {
                // The number is appended only after the save succeeds, so a failed save leaves the
                // list unchanged.
                onSuccess = {
                    setLoading(false)
                    phoneNumbers.add(phoneNumber)
                    phoneNumbersLiveData.value = phoneNumbers
                    then()
                }
                onError = {
                    setLoading(false)
                    uiState = uiState.copy(
                        error = exceptionDecorator?.toExceptionInfo(it)
                    )
                    viewState.value = uiState
                }
            }
    }

    fun onDeletePhoneNumber(phoneNumber: String) {
        setLoading(true)
        deletePhoneNumberUseCase
            .perform(phoneNumber) {
                // Only the first matching entry is removed, and only after the delete succeeds.
                // The same uiState update also carries the success message.
                onSuccess = {
                    setLoading(false)
                    phoneNumbers.remove(phoneNumber)
                    phoneNumbersLiveData.value = phoneNumbers
                    uiState = uiState.copy(
                        message = "شماره تلفن با موفقیت حذف گردید."
                    )
                    viewState.value = uiState
                }
                // A failed delete keeps the number in the list and shows the decorated error
                // instead of the message.
                onError = {
                    setLoading(false)
                    uiState = uiState.copy(
                        error = exceptionDecorator?.toExceptionInfo(it)
                    )
                    viewState.value = uiState
                }
            }
    }

    /**
     * Sets a fixed error without any request; loading and message keep their values.
     */
    fun showPhoneNumberNotFound() {
        uiState = uiState.copy(error = ErrorState("شماره تلفن یافت نشد."))
        viewState.value = uiState
    }

    /** Takes the typed number and the "save" tick without an event; a shown message or error is cleared. */
    fun setPhoneNumberNoEvent(phoneNumber: String?, save: Boolean = uiState.isSaveChecked) {
        // Calling it without save keeps the current tick, because the default reads
        // uiState.isSaveChecked.
        uiState = uiState.copy(phoneNumber = phoneNumber.orEmpty(), isSaveChecked = save, message = "", error = null)
        state.value = uiState
    }
}
