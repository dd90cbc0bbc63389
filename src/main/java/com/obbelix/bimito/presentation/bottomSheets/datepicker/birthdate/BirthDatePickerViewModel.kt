package com.obbelix.bimito.presentation.bottomSheets.datepicker.birthdate

import androidx.lifecycle.MutableLiveData as t_2
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.EventLiveData
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.birthdate.shamsi.usecase.DeleteBirthDateUseCase
import com.obbelix.bimito.domain.usecase.birthdate.shamsi.usecase.GetBirthDateUseCase
import com.obbelix.bimito.domain.usecase.birthdate.shamsi.usecase.SaveBirthDateUseCase
import com.obbelix.bimito.presentation.bottomSheets.datepicker.birthdate.BirthDatePickerState
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import com.obbelix.bimito.common.exception.ErrorState

class BirthDatePickerViewModel(
    exceptionDecorator: ExceptionDecoratorProvider?,
    val saveUseCase: SaveBirthDateUseCase,
    val deleteUseCase: DeleteBirthDateUseCase,
    val getUseCase: GetBirthDateUseCase
) : BaseViewModel<BirthDatePickerState>(BirthDatePickerState()) {

    var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    /**
     * Handlers replace this copy and push it to stateLiveData; each change must go through copy so
     * earlier fields such as error and message carry over.
     */
    var state = BirthDatePickerState()

    var birthDatesLiveData = EventLiveData<List<String>>()
    /**
     * Kept in step with the use case results: filled on load, appended on save, pruned on delete,
     * then republished whole.
     */
    var birthDates: ArrayList<String> = ArrayList()

    sealed class Event {
        class Save(val birthDate: String) : Event()
        class Delete(val birthDate: String) : Event()
    }

    val events = t_2<Event>()

    /**
     * Releases all three use cases when the view model is cleared, so results never arrive after
     * the screen is gone.
     */
    override fun onCleared() {
        saveUseCase.dispose()
        deleteUseCase.dispose()
        getUseCase.dispose()
    }

    fun setLoading(isLoading: Boolean) {
        state = state.copy(isLoading = isLoading)
        stateLiveData.k(state)
    }

    /**
     * Keeps the current loading flag and message, and only sets the error shown for an absent
     * date.
     */
    fun showNotFoundError() {
        state = state.copy(
            error = ErrorState("تاریخ مورد نظر یافت نشد.")
        )
        stateLiveData.k(state)
    }

}
