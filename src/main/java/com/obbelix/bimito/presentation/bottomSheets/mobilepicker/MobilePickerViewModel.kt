package com.obbelix.bimito.presentation.bottomSheets.mobilepicker

import androidx.lifecycle.MutableLiveData
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.mobilenumber.usecase.DeleteMobileNumberUseCase
import com.obbelix.bimito.domain.usecase.mobilenumber.usecase.GetMobileNumberUseCase
import com.obbelix.bimito.domain.usecase.mobilenumber.usecase.SaveMobileNumberUseCase
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.EventLiveData
import com.obbelix.bimito.presentation.bottomSheets.mobilepicker.MobilePickerState
import com.obbelix.bimito.common.exception.ErrorState

class MobilePickerViewModel(
    exceptionDecorator: ExceptionDecoratorProvider,
    private val saveMobileNumberUseCase: SaveMobileNumberUseCase,
    private val deleteMobileNumberUseCase: DeleteMobileNumberUseCase,
    private val getMobileNumberUseCase: GetMobileNumberUseCase
) : BaseViewModel<MobilePickerState>(MobilePickerState()) {

    /**
     * All three use cases are released when the ViewModel is cleared.
     */
    override fun onCleared() {

        saveMobileNumberUseCase.dispose()
        deleteMobileNumberUseCase.dispose()
        getMobileNumberUseCase.dispose()
    }

    var state = MobilePickerState()

    val stateLiveData = MutableLiveData(state)
    private var mobileNumbersLiveData = EventLiveData<List<String>>()


    private var mobileNumbers = arrayListOf<String>()

    private var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    sealed class Event {
        class Save(val mobileNumber: String) : Event()
        class Delete(val mobileNumber: String) : Event()
    }

    val eventLiveData = MutableLiveData<Event>()

    fun setLoading(isLoading: Boolean) {
        // Each update copies the state, so the other fields are kept and every post carries a new
        // object.
        state = state.copy(isLoading = isLoading)
        baseStateLiveData.k(state)
    }

    fun showNumberNotFoundError() {
        state = state.copy(error = ErrorState("شماره همراه یافت نشد."))
        baseStateLiveData.k(state)
    }


    private fun getMobileNumbers() {
        perform(getMobileNumberUseCase, Unit) {
            success {
                setLoading(false)
                // The list is kept as an ArrayList because the delete and save handlers later
                // change this same instance in place, so the use case must return an ArrayList
                // here.
                mobileNumbers = it.data as ArrayList<String>
                mobileNumbersLiveData.k(mobileNumbers)
            }
            error {
                setLoading(false)
                // The error is null when no exception decorator is set.
                state = state.copy(error = exceptionDecorator?.toExceptionInfo(it))
                baseStateLiveData.k(state)
            }
        }
    }


    fun onDeleteMobileNumber(number: String) {
        perform(deleteMobileNumberUseCase, number) {
            success {
                setLoading(false)
                // Only the first matching entry is removed, and a number not in the list leaves it
                // unchanged.
                mobileNumbers.remove(number)
                // This posts the same list instance again after it has been changed, not a copy.
                mobileNumbersLiveData.k(mobileNumbers)
                state = state.copy(message = "شماره همراه با موفقیت حذف گردید.")
                baseStateLiveData.k(state)
            }
            error {
                setLoading(false)
                state = state.copy(error = exceptionDecorator?.toExceptionInfo(it))
                baseStateLiveData.k(state)
            }
        }
    }

    private fun saveMobileNumber(number: String) {
        perform(saveMobileNumberUseCase, number) {

            success {
                setLoading(false)
                // The number is appended even if it is already in the list, so duplicates can
                // appear.
                mobileNumbers.add(number)
                mobileNumbersLiveData.k(mobileNumbers)
            }

            error {
                setLoading(false)
                state = state.copy(error = exceptionDecorator?.toExceptionInfo(it))
                baseStateLiveData.k(state)
            }
        }
    }

}
