/*
 * Holds the state of a full-name picker: the two typed name fields, the cached saved names, and
 * the loading, error and message flags. Loading, saving and deleting names go through use cases.
 * The Perform classes fill each use case's builder with callbacks that change currentState and
 * fullNames here and then publish them again. isCorrectName combines the two field flows and is
 * true only when both are non-empty. A chosen name leaves as a NameSelected effect, sent after the
 * save when a save is needed.
 */
package com.obbelix.bimito.presentation.bottomSheets.fullnamepicker

import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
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

@HiltViewModel
class FullNamePickerViewModel @Inject constructor(
    exceptionDecorator: ExceptionDecoratorProvider,
    private val saveFullNameUseCase: SaveFullNameUseCase,
    private val deleteFullNameUseCase: DeleteFullNameUseCase,
    private val getFullNameUseCase: GetFullNameUseCase
) : BaseViewModel<FullNamePickerState>(FullNamePickerState()) {
    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    /** The base state the sheet renders (the perform callbacks publish [currentState] there). */
    val viewState: MutableLiveData<FullNamePickerState> get() = state
    /**
     * Working copy of the state: every change here and in the callbacks builds a copy() of it
     * first and then sets that copy on viewState.
     */
    var currentState = FullNamePickerState()
    val stateLiveData = MutableLiveData(currentState)
    var namesLiveData = EventLiveData<List<String>>()
    /**
     * Cached saved names: a load replaces the list, a save appends to it and a delete removes from
     * it. fullNameSelectedValidated checks it so that a known name is not saved twice.
     */
    var fullNames: ArrayList<String> = ArrayList()
    val effects: MutableLiveData<FullNamePickerEffect> = MutableLiveData()
    val firstName = MutableStateFlow("")
    val lastName = MutableStateFlow("")
    /**
     * Because it starts lazily, it reads false until it is first collected, and a field holding
     * only spaces still counts as non-empty.
     */
    val isCorrectName = combine(firstName, lastName) { firstName, lastName ->
        firstName.isNotEmpty() and lastName.isNotEmpty()
    }.stateIn(viewModelScope, SharingStarted.Lazily, false)

    /**
     * Releases all three use cases when the view model is cleared.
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

    fun showNotFoundError() {
        currentState = currentState.copy(
            error = ErrorState("\u0646\u0627\u0645 \u0648 \u0646\u0627\u0645 \u062e\u0627\u0646\u0648\u0627\u062f\u06af\u06cc \u06cc\u0627\u0641\u062a \u0646\u0634\u062f.")
        )
        viewState.setValue(currentState)
    }


    /** True while both name fields hold an accepted value (enables the confirm button). */
    val isValid get() = isCorrectName

    /** Fills the fields' values from [fullName] ("first last..."); empty when there is none. */
    fun setInitialValues(fullName: String?) {
        val name = fullName.orEmpty().trim()
        // For "a b c" the first name is "a" and the last name is "b c", while a single word fills
        // only firstName and leaves lastName empty.
        firstName.value = name.substringBefore(" ", name)
        lastName.value = if (name.contains(" ")) name.substringAfter(" ").trim() else ""
    }

    fun validateFirstName(name: String) {
        firstName.value = name
    }

    fun validateLastName(name: String) {
        lastName.value = name
    }

    /** Clears the shown error and message, so the fields can take a new name. */
    fun showInputs() {
        currentState = currentState.copy(error = null, message = "")
        viewState.setValue(currentState)
    }

    fun sendEffect(effect: FullNamePickerEffect) {
        effects.value = effect
    }

    fun getFullNames() {
        setLoading(true)
        getFullNameUseCase.perform(GetFullNamesPerform(this))
    }

    /**
     * The name goes both to the use case and to the callback, which removes it from fullNames only
     * on success.
     */
    fun onDeleteFullName(name: String) {
        setLoading(true)
        deleteFullNameUseCase.perform(name, DeleteFullNamePerform(this, name))
    }

    /**
     * The typed name: saved first when it is new and [save] ("save" ticked), then handed back (the
     * result waits for the save, so leaving the sheet cannot cut the save short).
     */
    fun fullNameSelectedValidated(save: Boolean) {
        // Joins the trimmed fields with one space, so "a " and " b" give "a b", which is the form
        // compared with fullNames.
        val name = "${firstName.value.trim()} ${lastName.value.trim()}"
        if (!save || fullNames.contains(name)) {
            sendEffect(FullNamePickerEffect.NameSelected(name))
            return
        }
        setLoading(true)
        // The standard save callbacks are set first, and their onSuccess is then wrapped so that
        // NameSelected follows a successful save. On error no name is selected.
        saveFullNameUseCase.perform(name) {
            SaveFullNamePerform(this@FullNamePickerViewModel, name).invoke(this)
            val saved = onSuccess
            onSuccess = {
                saved?.invoke(it)
                sendEffect(FullNamePickerEffect.NameSelected(name))
            }
        }
    }

    sealed class FullNamePickerEffect {
        class NameSelected(val fullName: String) : FullNamePickerEffect()
        class NameChanged(val fullName: String) : FullNamePickerEffect()
    }
}
