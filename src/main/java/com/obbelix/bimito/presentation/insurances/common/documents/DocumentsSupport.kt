/*
 * Adapts the document models and the upload screen to the names their callers use. It provides
 * property aliases and setters for the loading and update-image flags. uploadPicked starts
 * compression and upload in the view's lifecycle scope and sends any failure to the view model's
 * error flow.
 */
package com.obbelix.bimito.presentation.insurances.common.documents

import androidx.lifecycle.lifecycleScope
import com.obbelix.bimito.domain.usecase.minioService.uploadFile.model.DocumentTypesResponseEns
import com.obbelix.bimito.domain.usecase.minioService.uploadFile.model.UploadFileRequest
import com.obbelix.bimito.presentation.insurances.common.documents.showPreviewBottomSheet.model.PickImage
import com.obbelix.bimito.presentation.insurances.common.documents.showPreviewBottomSheet.model.RemovedItem
import kotlinx.coroutines.launch
import java.io.File
import kotlin.jvm.internal.Ref

// Members the document-upload screen reads under other names.

val RemovedItem.fileModelID: Int get() = fileModelId
val RemovedItem.modelID: Int get() = modelId
val PickImage.isCamera: Boolean get() = fromCamera

fun DocumentTypesResponseEns.setLoading(loading: Boolean) {
    this.loading = loading
}

fun DocumentTypesResponseEns.setUpdateImage(update: Boolean) {
    updateImage = update
}

/** Compresses the picked image of [request] and uploads it (the request is taken once). */
fun UploadUserDocumentsFragment.uploadPicked(request: UploadFileRequest) {
    // With no uri in the request this returns before anything starts; otherwise the file is
    // wrapped in a Ref for compressAndUploadFile.
    val file = Ref.ObjectRef<File>().apply { element = File(request.uri ?: return) }
    // The current file name is reset before the upload begins.
    viewModel.currentFileName.value = ""
    viewLifecycleOwner.lifecycleScope.launch {
        // Any exception thrown while compressing or uploading is caught here and passed to errors
        // with tryEmit, which does not suspend.
        runCatching { compressAndUploadFile(this@uploadPicked, request, file) }
            .onFailure { viewModel.errors.tryEmit(it) }
    }
}
