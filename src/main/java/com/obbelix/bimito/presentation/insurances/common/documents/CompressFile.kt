/*
 * Compresses an image on the IO dispatcher and writes the result back into the shared reference,
 * so the caller sees the compressed file once this returns.
 */
package com.obbelix.bimito.presentation.insurances.common.documents

import id.zelory.compressor.Compressor
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun compressFile(
    fragment: UploadUserDocumentsFragment,
    file: Ref.ObjectRef<File>
){
    withContext(Dispatchers.IO) {
        file.element = Compressor
            .compress(fragment.requireContext(), file.element)
    }
}
