/*
 * Wires the upload handlers onto the builder; unlike the other perform blocks, it posts no loading
 * state before the request runs.
 */
package com.obbelix.bimito.presentation.insurances.common.documents

import com.obbelix.bimito.domain.usecase.minioService.uploadFile.model.UploadAccessResponseEns
import com.obbelix.bimito.domain.usecase.PerformBuilder

internal class UploadFilePerformBlock(
    private val model: UploadUserDocumentsViewModel
) : Function1<PerformBuilder<UploadAccessResponseEns>, Unit> {

    override fun invoke(builder: PerformBuilder<UploadAccessResponseEns>) {
        builder.onSuccess = UploadFileSuccessHandler(model)
        builder.onError = UploadFileErrorHandler(builder, model)
    }
}
