/*
 * Sets the save request's callbacks for the given name. fullNameSelectedValidated then wraps the
 * onSuccess set here so the name is also selected.
 */
package com.obbelix.bimito.presentation.bottomSheets.fullnamepicker

import com.obbelix.bimito.domain.usecase.PerformBuilder

class SaveFullNamePerform(
    private val model: FullNamePickerViewModel,
    private val name: String,
) : (PerformBuilder<Any>) -> Unit {
    override fun invoke(builder: PerformBuilder<Any>): Unit = with(builder) {
        onSuccess = SaveFullNameOnSuccess(builder, model, name)
        onError = SaveFullNameOnError(model)
    }
}
