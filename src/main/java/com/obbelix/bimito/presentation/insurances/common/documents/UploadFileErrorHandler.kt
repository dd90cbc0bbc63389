/*
 * Maps a failed file upload through the view model's exception decorator and posts the result as
 * the screen's exception state.
 */
package com.obbelix.bimito.presentation.insurances.common.documents

import com.obbelix.bimito.domain.usecase.minioService.uploadFile.model.UploadAccessResponseEns
import com.obbelix.bimito.common.exception.ErrorMapper
import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.presentation.insurances.common.documents.UploadDocumentsState as UiState

internal class UploadFileErrorHandler(
    private val builder: PerformBuilder<UploadAccessResponseEns>,
    private val model: UploadUserDocumentsViewModel
) : Function1<Throwable, Unit> {

    override fun invoke(error: Throwable) {
        val errorState = with(builder) {
            model.exceptionDecorator?.let {
                ErrorMapper.map(it, error)
            }
        }
        // Unlike the other error handlers, this one passes no isLoading, so that field takes
        // UiState's default.
        model.eventLiveData.postValue(UiState(exceptionState = errorState))
    }
}
