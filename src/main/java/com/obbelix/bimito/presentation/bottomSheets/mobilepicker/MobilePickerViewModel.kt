/*
 * Backs the mobile number picker sheet: it loads saved numbers, deletes them, and on confirm can
 * save a new number before sending a selection event. Each operation calls setLoading(true), runs
 * its use case, and calls setLoading(false) in both callbacks before publishing anything. The
 * mobileNumbers list is changed in place and reposted, while uiState copies carry loading, message
 * and error to stateLiveData.
 */
package com.obbelix.bimito.presentation.bottomSheets.mobilepicker

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.mobilenumber.usecase.DeleteMobileNumberUseCase
import com.obbelix.bimito.domain.usecase.mobilenumber.usecase.GetMobileNumberUseCase
import com.obbelix.bimito.domain.usecase.mobilenumber.usecase.SaveMobileNumberUseCase
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.EventLiveData
import com.obbelix.bimito.presentation.bottomSheets.mobilepicker.MobilePickerState
import com.obbelix.bimito.common.exception.ErrorState

@HiltViewModel
class MobilePickerViewModel @Inject constructor(
    exceptionDecorator: ExceptionDecoratorProvider,
    private val saveMobileNumberUseCase: SaveMobileNumberUseCase,
    private val deleteMobileNumberUseCase: DeleteMobileNumberUseCase,
    private val getMobileNumberUseCase: GetMobileNumberUseCase
) : BaseViewModel<MobilePickerState>(MobilePickerState()) {

    /**
     * Releases all three injected use cases when the ViewModel is cleared.
     */
    override fun onCleared() {

        saveMobileNumberUseCase.dispose()
        deleteMobileNumberUseCase.dispose()
        getMobileNumberUseCase.dispose()
    }

    /**
     * Every state change is a copy of this field, which is then set on stateLiveData, so the next
     * copy always builds on the last one written here.
     */
    var uiState = MobilePickerState()

    /** The base state the sheet renders. */
    val stateLiveData: MutableLiveData<MobilePickerState> get() = state
    var mobileNumbersLiveData = EventLiveData<List<String>>()


    /**
     * getMobileNumbers replaces this list, delete and save edit it in place, and the same list
     * object is posted each time.
     */
    private var mobileNumbers = arrayListOf<String>()

    /**
     * Hands the injected decorator to the base class; the null-safe calls below leave error null
     * when no decorator is set.
     */
    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    /**
     * Only Save is emitted in this class.
     */
    sealed class Event {
        class Save(val mobileNumber: String) : Event()
        class Delete(val mobileNumber: String) : Event()
    }

    val eventLiveData = MutableLiveData<Event>()

    fun setLoading(isLoading: Boolean) {
        // Each update copies the uiState and clears any shown message or error, so every post
        // carries a new object.
        uiState = uiState.copy(isLoading = isLoading, message = "", error = null)
        stateLiveData.setValue(uiState)
    }

    /**
     * Sets the error without changing isLoading or message.
     */
    fun showNumberNotFoundError() {
        uiState = uiState.copy(error = ErrorState("شماره همراه یافت نشد."))
        stateLiveData.setValue(uiState)
    }


    fun getMobileNumbers() {
        setLoading(true)
        getMobileNumberUseCase.perform {
            // Replaces the whole list with the loaded data rather than merging it.
            onSuccess = {
                setLoading(false)
                mobileNumbers = it.data as ArrayList<String>
                mobileNumbersLiveData.setValue(mobileNumbers)
            }
            onError = {
                setLoading(false)
                uiState = uiState.copy(error = exceptionDecorator?.toExceptionInfo(it as Throwable))
                stateLiveData.setValue(uiState)
            }
        }
    }


    fun onDeleteMobileNumber(number: String) {
        setLoading(true)
        deleteMobileNumberUseCase.perform(number) {
            // setLoading(false) runs first because it clears message, so the success message set
            // afterward stays visible; remove drops only the first match.
            onSuccess = {
                setLoading(false)
                mobileNumbers.remove(number)
                mobileNumbersLiveData.setValue(mobileNumbers)
                uiState = uiState.copy(message = "شماره همراه با موفقیت حذف گردید.")
                stateLiveData.setValue(uiState)
            }
            onError = {
                setLoading(false)
                uiState = uiState.copy(error = exceptionDecorator?.toExceptionInfo(it as Throwable))
                stateLiveData.setValue(uiState)
            }
        }
    }

    private fun saveMobileNumber(number: String, then: () -> Unit = {}) {
        setLoading(true)
        saveMobileNumberUseCase.perform(number) {

            onSuccess = {
                setLoading(false)
                mobileNumbers.add(number)
                mobileNumbersLiveData.setValue(mobileNumbers)
                then()
            }

            // then is not called on failure, so onConfirm emits no Event.Save when saving fails.
            onError = {
                setLoading(false)
                uiState = uiState.copy(error = exceptionDecorator?.toExceptionInfo(it as Throwable))
                stateLiveData.setValue(uiState)
            }
        }
    }


    /**
     * The typed [number] chosen: saved first when [save] is ticked and it is new, then handed to
     * the sheet as a [Event.Save] (after the save, so closing the sheet cannot cut it short).
     */
    fun onConfirm(number: String, save: Boolean) {
        // With save=true and a number already in the list, the save is skipped and the event goes
        // out at once, so no duplicate is added; with save=false the event also goes out at once.
        if (save && !mobileNumbers.contains(number)) {
            saveMobileNumber(number) { eventLiveData.value = Event.Save(number) }
        } else {
            eventLiveData.value = Event.Save(number)
        }
    }
}
