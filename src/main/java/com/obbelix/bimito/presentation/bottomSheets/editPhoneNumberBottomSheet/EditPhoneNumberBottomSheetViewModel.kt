/*
 * Holds the password, old number and new number as observable values, derives from two of them
 * whether confirming is allowed, and sends all three to the update use case. The outcome arrives
 * later through UpdatePhoneNumberPerformer, which posts a success or error EditPhoneNumberState to
 * this view model's state. The use case is disposed when the view model is cleared.
 */
package com.obbelix.bimito.presentation.bottomSheets.editPhoneNumberBottomSheet

import androidx.lifecycle.SavedStateHandle
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.coreService.profile.usecase.UpdatePhoneNumberUseCase
import com.obbelix.bimito.presentation.bottomSheets.editPhoneNumberBottomSheet.EditPhoneNumberState
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.bottomSheets.editPhoneNumberBottomSheet.CombinedDataFlow
import com.obbelix.bimito.presentation.MutableStateValue
import com.obbelix.bimito.common.util.StringUtils
import com.obbelix.bimito.domain.usecase.BasicResponseEns
import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.domain.usecase.coreService.profile.model.PhoneNumberRequestEns
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class EditPhoneNumberBottomSheetViewModel @Inject constructor(
    exceptionDecoratorProvider: ExceptionDecoratorProvider,
    private val updatePhoneNumberUseCase: UpdatePhoneNumberUseCase,
    savedStateHandle: SavedStateHandle
) :
    BaseViewModel<EditPhoneNumberState>(EditPhoneNumberState()) {

    /**
     * UpdatePhoneNumberPerformer reads this to build the error of a failed result; when it is
     * null, that error is null too.
     */
    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecoratorProvider

    val password: MutableStateValue<String> = MutableStateValue("")
    val oldPhoneNumber: MutableStateValue<String> = MutableStateValue("")
    val newPhoneNumber: MutableStateValue<String> = MutableStateValue("")

    /**
     * Built on first access, then recomputed from the new number and password only: true just when
     * the number passes StringUtils.isPhoneNumber and the password is non-empty.
     */
    val isConfirmButtonEnabled by lazy {
        CombinedDataFlow(newPhoneNumber, password) { phoneNumber, passwordText ->
            StringUtils.isPhoneNumber(phoneNumber) && passwordText.isNotEmpty()
        }
    }

    override fun onCleared() {
        updatePhoneNumberUseCase.dispose()
    }

    /** Sends the change (password, old and new number); the answer comes as an [EditPhoneNumberState]. */
    fun updatePhoneNumber() {
        // The cast lets the performer, declared over non-null BasicResponseEns builders, be passed
        // where perform expects builders of nullable responses.
        @Suppress("UNCHECKED_CAST")
        val performer = UpdatePhoneNumberPerformer(this) as (PerformBuilder<BasicResponseEns?>) -> Unit
        // The three values are read once here, so later edits don't change a request already sent.
        updatePhoneNumberUseCase.perform(
            PhoneNumberRequestEns(password.value, oldPhoneNumber.value, newPhoneNumber.value), performer
        )
    }

    fun getNewPhoneNumber(): String {
        // Returns the current value of the new phone number
        return newPhoneNumber.value
    }

    /**
     * Null input keeps the current value: after "0912", setNewPhoneNumber(null) leaves "0912".
     */
    fun setNewPhoneNumber(phoneNumber: String?) {
        if (phoneNumber != null) {
            newPhoneNumber.value = phoneNumber
        }
    }
}
