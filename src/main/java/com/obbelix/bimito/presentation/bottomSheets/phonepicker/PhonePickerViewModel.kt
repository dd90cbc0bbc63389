package com.obbelix.bimito.presentation.bottomSheets.phonepicker

import androidx.lifecycle.MutableLiveData
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.phonenumber.usecase.DeletePhoneNumberUseCase
import com.obbelix.bimito.domain.usecase.phonenumber.usecase.GetPhoneNumberUseCase
import com.obbelix.bimito.domain.usecase.phonenumber.usecase.SavePhoneNumberUseCase
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.EventLiveData
import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.presentation.bottomSheets.phonepicker.PhonePickerState

class PhonePickerViewModel(
    exceptionDecoratorProvider: ExceptionDecoratorProvider,
    private val savePhoneNumberUseCase: SavePhoneNumberUseCase,
    private val deletePhoneNumberUseCase: DeletePhoneNumberUseCase,
    private val getPhoneNumberUseCase: GetPhoneNumberUseCase
) : BaseViewModel<PhonePickerState>(PhonePickerState()) {

    /**
     * Each use case is disposed here when the view model is cleared.
     */
    override fun onCleared() {
        savePhoneNumberUseCase.dispose()
        deletePhoneNumberUseCase.dispose()
        getPhoneNumberUseCase.dispose()
    }

    sealed class PhoneNumberAction {
        class Save(val phoneNumber: String) : PhoneNumberAction()
        class Delete(val phoneNumber: String) : PhoneNumberAction()
    }

    private var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecoratorProvider
    /**
     * Every change is built from this field with copy and then pushed to viewState, so a later
     * update keeps the loading, error and message values set earlier.
     */
    private var state = PhonePickerState()
    val stateLiveData = MutableLiveData(state)
    var phoneNumbersLiveData = EventLiveData<List<String>>()
    var phoneNumbers = arrayListOf<String>()

    val actionLiveData = MutableLiveData<PhoneNumberAction>()


    /**
     * Each callback below calls this first, so loading is cleared on both success and error.
     */
    fun setLoading(isLoading: Boolean) {
        state = state.copy(isLoading = isLoading)
        viewState.value = state
    }

    fun getPhoneNumbers() {
        getPhoneNumberUseCase
            .perform {
                onSuccess = {
                    setLoading(false)
                    if (it.data.isNotEmpty()) {
                        // The cast means this list and the result's data are the same object, so
                        // later add and remove calls change that list in place. An empty result
                        // leaves the previous list and its observers untouched.
                        phoneNumbers = it.data as ArrayList<String>
                        phoneNumbersLiveData.value = phoneNumbers
                    }
                }
                onError = {
                    setLoading(false)
                    state = state.copy(
                        error = exceptionDecorator?.toErrorState(it)
                    )
                    viewState.value = state
                }
            }
    }


    fun savePhoneNumber(phoneNumber: String) {
        savePhoneNumberUseCase
            .perform {
                // The local list changes only once the save succeeds, so a failed save never shows
                // a number that was not stored. Adding the same number twice leaves it in the list
                // twice.
                onSuccess = {
                    setLoading(false)
                    phoneNumbers.add(phoneNumber)
                    phoneNumbersLiveData.value = phoneNumbers
                }
                onError = {
                    setLoading(false)
                    state = state.copy(
                        error = exceptionDecorator?.toErrorState(it)
                    )
                    viewState.value = state
                }
            }
    }

    fun onDeletePhoneNumber(phoneNumber: String) {
        deletePhoneNumberUseCase
            .perform {
                // Only the first matching entry is removed, and only after the delete succeeds.
                // The same state update also carries the success message.
                onSuccess = {
                    setLoading(false)
                    phoneNumbers.remove(phoneNumber)
                    phoneNumbersLiveData.value = phoneNumbers
                    state = state.copy(
                        message = "شماره تلفن با موفقیت حذف گردید."
                    )
                    viewState.value = state
                }
                onError = {
                    setLoading(false)
                    state = state.copy(
                        error = exceptionDecorator?.toErrorState(it)
                    )
                    viewState.value = state
                }
            }
    }

    /**
     * This error is built locally and does not go through the exception decorator.
     */
    fun showPhoneNumberNotFound() {
        state = state.copy(error = ErrorState("شماره تلفن یافت نشد."))
        viewState.value = state
    }
}
