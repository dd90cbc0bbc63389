package com.obbelix.bimito.domain.usecase.minioService.uploadFile.usecase

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SingleUseCase
import com.obbelix.bimito.domain.usecase.minioService.uploadFile.model.UploadAccessResponseEns
import com.obbelix.bimito.domain.usecase.minioService.uploadFile.model.UploadFileRequest
import com.obbelix.bimito.domain.usecase.minioService.uploadFile.repository.UploadFileRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class UploadFileUseCase(
    private val uploadFileRepository: UploadFileRepository
) : SingleUseCase<UploadFileRequest, UploadAccessResponseEns>() {

    /**
     * Remembers the model id across calls on this instance. Starting at -1 sends the first request
     * through the changed-id branch unless its modelID is -1.
     */
    private var modelId: Long ?= -1

    override suspend fun task(request: UploadFileRequest): Result2<UploadAccessResponseEns> {
        var response = Result2(UploadAccessResponseEns(), "")
        // A changed model id fetches the access in a child scope; failures there are logged and rethrown
        if (modelId != request.modelID){
            modelId = request.modelID
            coroutineScope {
                // On failure the exception is printed and then rethrown to the caller.
                try {
                    val uploadAccess = async {
                        uploadFileRepository.getUploadAccess(
                            request.receiptId,request.modelID,request.fileModelID,request.customerID,request.optional,request.title,request.uri
                        )
                    }
                    response = Result2(uploadAccess.await())
                }catch (e:Exception){
                    e.printStackTrace()
                    throw e
                }
            }
        }
        else {
            // As in the changed-id branch, an exception from the repository here propagates to
            // the caller.
            modelId = request.modelID
            response = Result2(
                uploadFileRepository.getUploadAccess(
                    request.receiptId,request.modelID,request.fileModelID,request.customerID,request.optional,request.title,request.uri
                )
            )
        }


        return response
    }



}
