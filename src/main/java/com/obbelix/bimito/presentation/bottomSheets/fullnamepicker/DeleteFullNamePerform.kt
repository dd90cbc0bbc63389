/*
 * Sets a delete request's success and error callbacks so both outcomes update the given view
 * model, carrying the deleted name.
 */
package com.obbelix.bimito.presentation.bottomSheets.fullnamepicker

import com.obbelix.bimito.domain.usecase.PerformBuilder

class DeleteFullNamePerform(
    private val model: FullNamePickerViewModel,
    private val name: String,
) : (PerformBuilder<Any>) -> Unit {
    override fun invoke(builder: PerformBuilder<Any>): Unit = with(builder) {
        onSuccess = DeleteFullNameOnSuccess(builder, model, name)
        onError = DeleteFullNameOnError(model)
    }
}
