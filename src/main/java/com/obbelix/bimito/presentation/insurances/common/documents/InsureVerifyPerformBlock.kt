/*
 * Prepares a verification request: it posts a loading state, then wires a success handler that
 * carries code on to the insure request and an error handler that clears loading.
 */
package com.obbelix.bimito.presentation.insurances.common.documents

import com.obbelix.bimito.domain.usecase.BasicResponseEns
import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.presentation.insurances.common.documents.UploadDocumentsState as UiState

internal class InsureVerifyPerformBlock(
    private val model: UploadUserDocumentsViewModel,
    private val code: String
) : Function1<PerformBuilder<BasicResponseEns>, Unit> {

    override fun invoke(builder: PerformBuilder<BasicResponseEns>) {
        model.eventLiveData.postValue(UiState(isLoading = true))

        // code is passed through unchanged and is parsed only once verification succeeds.
        builder.onSuccess = InsureVerifySuccessHandler(model, code)
        builder.onError = InsureVerifyErrorHandler(builder, model)
    }
}
