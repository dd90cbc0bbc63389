/*
 * Maps a failed insurance verification through the view model's exception decorator and posts it
 * with loading off, closing the loading state that InsureVerifyPerformBlock posted.
 */
package com.obbelix.bimito.presentation.insurances.common.documents

import com.obbelix.bimito.domain.usecase.BasicResponseEns
import com.obbelix.bimito.common.exception.ErrorMapper
import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.presentation.insurances.common.documents.UploadDocumentsState as UiState

internal class InsureVerifyErrorHandler(
    private val builder: PerformBuilder<BasicResponseEns>,
    private val model: UploadUserDocumentsViewModel
) : Function1<Throwable, Unit> {

    override fun invoke(error: Throwable) {
        // A null exceptionDecorator yields a null exceptionState in the posted state.
        val errorState = with(builder) {
            model.exceptionDecorator?.let {
                ErrorMapper.map(it, error)
            }
        }
        model.eventLiveData.postValue(UiState(exceptionState = errorState, isLoading = false))
    }
}
