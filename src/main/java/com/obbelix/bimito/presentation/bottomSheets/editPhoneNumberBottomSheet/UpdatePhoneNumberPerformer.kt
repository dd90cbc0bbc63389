/*
 * Fills a use case's PerformBuilder with success and error callbacks that post the outcome of the
 * phone-number update into the view model's state.
 */
package com.obbelix.bimito.presentation.bottomSheets.editPhoneNumberBottomSheet

import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.domain.usecase.BasicResponseEns
import com.obbelix.bimito.presentation.bottomSheets.editPhoneNumberBottomSheet.EditPhoneNumberState

class UpdatePhoneNumberPerformer(private val model: EditPhoneNumberBottomSheetViewModel) :
    Function1<PerformBuilder<BasicResponseEns>, Unit> {
    override fun invoke(it: PerformBuilder<BasicResponseEns>) {
        // The success state carries the response's message, or null when the response has no data.
        it.onSuccess = {
            model.state.post(
                EditPhoneNumberState(
                    response = it.data?.message,
                    success = true
                )
            )
        }
        // A failure is passed through the view model's exception decorator.
        it.onError = {
            model.state.post(
                EditPhoneNumberState(
                    success = false,
                    error = model.exceptionDecorator?.decorate(it)
                )
            )
        }
    }
}
