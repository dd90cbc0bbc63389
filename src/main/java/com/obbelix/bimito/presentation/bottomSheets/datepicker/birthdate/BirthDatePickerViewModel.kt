/*
 * Loads, saves and deletes birth dates for the picker sheet, each by calling setLoading(true) and
 * handing a use case a Perform object that installs Success and Error handlers. Those handlers
 * write back into this view model's uiState, birthDates and live data. uiState is copied on every
 * change and pushed whole to stateLiveData.
 */
package com.obbelix.bimito.presentation.bottomSheets.datepicker.birthdate

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.EventLiveData
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.birthdate.shamsi.usecase.DeleteBirthDateUseCase
import com.obbelix.bimito.domain.usecase.birthdate.shamsi.usecase.GetBirthDateUseCase
import com.obbelix.bimito.domain.usecase.birthdate.shamsi.usecase.SaveBirthDateUseCase
import com.obbelix.bimito.presentation.bottomSheets.datepicker.birthdate.BirthDatePickerState
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import com.obbelix.bimito.common.exception.ErrorState

@HiltViewModel
class BirthDatePickerViewModel @Inject constructor(
    exceptionDecorator: ExceptionDecoratorProvider?,
    val saveUseCase: SaveBirthDateUseCase,
    val deleteUseCase: DeleteBirthDateUseCase,
    val getUseCase: GetBirthDateUseCase
) : BaseViewModel<BirthDatePickerState>(BirthDatePickerState()) {

    /**
     * Each Error handler passes its Throwable through this to build the shown error; when it is
     * null, error becomes null.
     */
    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    /** The base state the sheet renders. */
    val stateLiveData get() = state

    /**
     * Every writer must reassign this copy before calling setValue, or the pushed state loses the
     * change.
     */
    var uiState = BirthDatePickerState()

    var birthDatesLiveData = EventLiveData<List<String>>()
    /**
     * Replaced by the load result, appended to on save and pruned on delete, then republished each
     * time.
     */
    var birthDates: ArrayList<String> = ArrayList()

    sealed class Event {
        class Save(val birthDate: String) : Event()
        class Delete(val birthDate: String) : Event()
    }


    override fun onCleared() {
        saveUseCase.dispose()
        deleteUseCase.dispose()
        getUseCase.dispose()
    }

    fun getBirthDates() {
        setLoading(true)
        getUseCase.perform(GetBirthDatesPerform(this))
    }

    /** Saves [birthDate]; [then] runs once it is stored. */
    fun saveBirthDate(birthDate: String, then: () -> Unit = {}) {
        setLoading(true)
        saveUseCase.perform(birthDate) {
            SaveBirthDatePerform(this@BirthDatePickerViewModel, birthDate).invoke(this)
            // onSuccess is wrapped after SaveBirthDatePerform installs it, so the stored handler
            // runs before then(); then() still runs if none was stored, and never on error.
            val saved = onSuccess
            onSuccess = { saved?.invoke(it); then() }
        }
    }

    fun onDeleteBirthDate(birthDate: String) {
        setLoading(true)
        deleteUseCase.perform(birthDate, DeleteBirthDatePerform(this, birthDate))
    }

    /**
     * Also clears message and error, so every handler calls this before setting its own text,
     * which would otherwise be wiped.
     */
    fun setLoading(isLoading: Boolean) {
        uiState = uiState.copy(isLoading = isLoading, message = "", error = null)
        stateLiveData.setValue(uiState)
    }

    fun showNotFoundError() {
        uiState = uiState.copy(
            error = ErrorState("تاریخ مورد نظر یافت نشد.")
        )
        stateLiveData.setValue(uiState)
    }

}
