package com.obbelix.bimito.presentation.bottomSheets.fullnamepicker

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.fullname.usecase.DeleteFullNameUseCase
import com.obbelix.bimito.domain.usecase.fullname.usecase.GetFullNameUseCase
import com.obbelix.bimito.domain.usecase.fullname.usecase.SaveFullNameUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import com.obbelix.bimito.presentation.bottomSheets.fullnamepicker.FullNamePickerState
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.EventLiveData
import com.obbelix.bimito.common.exception.ErrorState

/**
 * Holds the picker's loading, error and success state plus the saved names list that the perform
 * callbacks below read and mutate.
 */
class FullNamePickerViewModel(
    exceptionDecorator: ExceptionDecoratorProvider,
    private val saveFullNameUseCase: SaveFullNameUseCase,
    private val deleteFullNameUseCase: DeleteFullNameUseCase,
    private val getFullNameUseCase: GetFullNameUseCase
) : BaseViewModel<FullNamePickerState>(FullNamePickerState()) {
    var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator
    /**
     * Every handler copies this field and pushes the copy to viewState, so each update builds on
     * the latest loading and error values.
     */
    var currentState = FullNamePickerState()
    val stateLiveData = MutableLiveData(currentState)
    var namesLiveData = EventLiveData<List<String>>()
    /**
     * Working copy of the saved names; save and delete callbacks edit it in place and then
     * republish it.
     */
    var fullNames: ArrayList<String> = ArrayList()
    val effects: MutableLiveData<FullNamePickerEffect> = MutableLiveData()
    val firstName = MutableStateFlow("")
    val lastName = MutableStateFlow("")
    /**
     * True only when both fields are non-empty; it starts false and begins collecting lazily on
     * first subscriber.
     */
    val isCorrectName = combine(firstName, lastName) { firstName, lastName ->
        firstName.isNotEmpty() and lastName.isNotEmpty()
    }.stateIn(viewModelScope, SharingStarted.Lazily, false)

    /**
     * Releases the three use cases when the view model is destroyed.
     */
    override fun onCleared() {
        saveFullNameUseCase.dispose()
        deleteFullNameUseCase.dispose()
        getFullNameUseCase.dispose()
    }

    fun setLoading(state: Boolean) {
        currentState = currentState.copy(isLoading = state)
        viewState.setValue(currentState)
    }

    /**
     * Shown when no stored full name matches; it replaces any earlier error.
     */
    fun showNotFoundError() {
        currentState = currentState.copy(
            error = ErrorState("\u0646\u0627\u0645 \u0648 \u0646\u0627\u0645 \u062e\u0627\u0646\u0648\u0627\u062f\u06af\u06cc \u06cc\u0627\u0641\u062a \u0646\u0634\u062f.")
        )
        viewState.setValue(currentState)
    }


    sealed class FullNamePickerEffect {
        class NameSelected(val fullName: String) : FullNamePickerEffect()
        class NameChanged(val fullName: String) : FullNamePickerEffect()
    }
}
