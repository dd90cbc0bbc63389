/*
 * Wraps the repository's verification call as a single-request use case, passing the string
 * request through as tracId.
 */
package com.obbelix.bimito.domain.usecase.minioService.uploadFile.usecase

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.BasicResponseEns
import com.obbelix.bimito.domain.usecase.SingleUseCase
import com.obbelix.bimito.domain.usecase.minioService.uploadFile.repository.UploadFileRepository

class InsureVerifyDocuments(private val uploadFileRepository: UploadFileRepository):
    SingleUseCase<String, BasicResponseEns>() {

  override suspend fun task(request: String): Result2<BasicResponseEns> {

    // A repository exception propagates out of task, and the response is wrapped in a DataResult
    // as returned.
    return Result2(uploadFileRepository.insureVerifyDocuments(request))
  }


}
