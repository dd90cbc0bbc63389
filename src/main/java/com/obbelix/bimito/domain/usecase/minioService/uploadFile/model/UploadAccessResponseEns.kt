/*
 * Carries a file model id, model id, token and thumbnail; only fileModelID is mutable.
 */
package com.obbelix.bimito.domain.usecase.minioService.uploadFile.model

data class UploadAccessResponseEns(
    var fileModelID: Int? = null,
    val modelID: Long? = null,
    val token: String? = null,
    val thumbnail: String? = null
)
