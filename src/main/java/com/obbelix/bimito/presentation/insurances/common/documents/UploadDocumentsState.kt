package com.obbelix.bimito.presentation.insurances.common.documents

import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.domain.usecase.minioService.uploadFile.model.DocumentTypesResponseEns
import com.obbelix.bimito.presentation.base.UiState

/** State of the document-upload screen; each field set means "show this" (null: nothing to do). */
data class UploadDocumentsState(
    val isLoading: Boolean? = null,
    val exceptionState: ErrorState? = null,
    val selectedDocumentTypesState: DocumentTypesResponseEns? = null,
    val uploadFileState: UploadedImage? = null,
    val imageItems: List<DocumentTypesResponseEns>? = null,
    val message: String? = null,
) : UiState() {
    /** The document the user chose to pick an image for (a titled one opens the camera/gallery choice). */
    val selectedDocument: DocumentTypesResponseEns? get() = selectedDocumentTypesState

    /** The document whose image was just uploaded. */
    val uploadResult: UploadedImage? get() = uploadFileState
}

/** An uploaded image: the document slot (modelID, fileModelID) and the local file it came from. */
data class UploadedImage(val modelID: Int?, val fileModelID: Int?, val filePath: String?)

/** The image of a document slot changed: [pathFile] with [uploadFileResponse] null means it was removed. */
data class DocumentPathEvent(
    val fileModelID: Int,
    val modelID: Int,
    val pathFile: String?,
    val uploadFileResponse: UploadedImage?,
)

/** User actions of the document-upload screen. */
sealed class UploadDocumentsEvents {
    /** Submit: send the uploaded documents for verification. */
    object SetImages : UploadDocumentsEvents()
}
