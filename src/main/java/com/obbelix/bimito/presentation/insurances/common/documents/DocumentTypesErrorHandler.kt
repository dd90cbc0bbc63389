/*
 * Turns a failed document-types request into a screen state: the error is mapped through the view
 * model's exception decorator and posted with loading off, ending the loading state that
 * DocumentTypesPerformBlock started.
 */
package com.obbelix.bimito.presentation.insurances.common.documents

import com.obbelix.bimito.domain.usecase.minioService.uploadFile.model.DocumentTypesResponseEns
import com.obbelix.bimito.common.exception.ErrorMapper
import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.presentation.insurances.common.documents.UploadDocumentsState as UiState

internal class DocumentTypesErrorHandler(
    private val builder: PerformBuilder<List<DocumentTypesResponseEns>?>,
    private val model: UploadUserDocumentsViewModel
) : Function1<Throwable, Unit> {

    override fun invoke(error: Throwable) {
        // With a null exceptionDecorator nothing is mapped, and the state is posted with a null
        // exceptionState.
        val errorState = with(builder) {
            model.exceptionDecorator?.let {
                ErrorMapper.map(it, error)
            }
        }
        model.eventLiveData.postValue(UiState(exceptionState = errorState, isLoading = false))
    }
}
