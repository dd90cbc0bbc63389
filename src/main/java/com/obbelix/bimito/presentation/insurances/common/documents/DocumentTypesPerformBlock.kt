/*
 * Prepares a document-types request by first posting a loading state and then installing the
 * success and error handlers on the builder, both bound to the same view model so their states
 * reach one screen.
 */
package com.obbelix.bimito.presentation.insurances.common.documents

import com.obbelix.bimito.domain.usecase.minioService.uploadFile.model.DocumentTypesResponseEns
import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.presentation.insurances.common.documents.UploadDocumentsState as UiState

internal class DocumentTypesPerformBlock(
    private val model: UploadUserDocumentsViewModel
) : Function1<PerformBuilder<List<DocumentTypesResponseEns>?>, Unit> {

    override fun invoke(builder: PerformBuilder<List<DocumentTypesResponseEns>?>) {
        model.eventLiveData.postValue(UiState(isLoading = true))
        builder.onSuccess = DocumentTypesSuccessHandler(model)
        builder.onError = DocumentTypesErrorHandler(builder, model)
    }
}
