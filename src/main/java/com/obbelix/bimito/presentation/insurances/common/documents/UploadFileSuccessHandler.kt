/*
 * Turns a successful upload response into an UploadedImage and posts it as the screen's upload
 * state.
 */
package com.obbelix.bimito.presentation.insurances.common.documents

import com.obbelix.bimito.domain.usecase.minioService.uploadFile.model.UploadAccessResponseEns
import com.obbelix.bimito.domain.DataResult as PerformResult
import com.obbelix.bimito.presentation.insurances.common.documents.UploadDocumentsState as UiState
import com.obbelix.bimito.presentation.insurances.common.documents.UploadedImage

internal class UploadFileSuccessHandler(
    private val model: UploadUserDocumentsViewModel
) : Function1<PerformResult<UploadAccessResponseEns>, Unit> {

    override fun invoke(result: PerformResult<UploadAccessResponseEns>) {
        // Every field is read through data?, so a result with null data still posts an
        // UploadedImage, with all three fields null.
        val uploadedImage = with(result) {
            UploadedImage(data?.modelID?.toInt(), data?.fileModelID, data?.thumbnail)
        }
        model.eventLiveData.postValue(UiState(uploadFileState = uploadedImage))
    }
}
