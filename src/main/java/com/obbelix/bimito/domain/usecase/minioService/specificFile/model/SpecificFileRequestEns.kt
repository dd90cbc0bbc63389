/*
 * Carries the two nullable IDs that SpecificFileUseCase forwards to the repository.
 */
package com.obbelix.bimito.domain.usecase.minioService.specificFile.model

data class SpecificFileRequestEns(
    val fileModelID: Int? = null,
    val modelID: Int? = null,
)
