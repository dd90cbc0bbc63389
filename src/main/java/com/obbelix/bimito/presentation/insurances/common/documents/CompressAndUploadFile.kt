/*
 * Compresses a picked image, then has the fragment's view model upload it, using a request that
 * copies every field of the given one except the path.
 */
package com.obbelix.bimito.presentation.insurances.common.documents

import android.net.Uri
import com.obbelix.bimito.domain.usecase.minioService.uploadFile.model.UploadFileRequest
import java.io.File
import kotlin.jvm.internal.Ref

suspend fun compressAndUploadFile(
    fragment: UploadUserDocumentsFragment,
    uploadFileRequest: UploadFileRequest,
    file: Ref.ObjectRef<File>
) {
    // Runs first because it replaces file.element, and the new request reads its path from that
    // field.
    compressFile(fragment, file)
    fragment.viewModel.uploadFile(
        UploadFileRequest(
            uploadFileRequest.receiptId,
            uploadFileRequest.modelID,
            uploadFileRequest.fileModelID,
            uploadFileRequest.customerID,
            uploadFileRequest.optional,
            uploadFileRequest.title,
            Uri.fromFile(
                file.element
            ).path
        )
    )
}
