/*
 * Sets the load request's success and error callbacks so that fetching the saved names updates the
 * given view model.
 */
package com.obbelix.bimito.presentation.bottomSheets.fullnamepicker

import com.obbelix.bimito.domain.usecase.PerformBuilder

class GetFullNamesPerform(
    private val model: FullNamePickerViewModel,
) : (PerformBuilder<List<String>>) -> Unit {
    override fun invoke(builder: PerformBuilder<List<String>>): Unit = with(builder) {
        onSuccess = GetFullNamesOnSuccess(builder, model)
        onError = GetFullNamesOnError(model)
    }
}
