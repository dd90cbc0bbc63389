/*
 * Groups ids, title, optional flag and a uri string; all seven are nullable without defaults, so
 * each must be passed.
 */
package com.obbelix.bimito.domain.usecase.minioService.uploadFile.model

data class UploadFileRequest(
    val receiptId: String?,
    val modelID: Long?,
    val fileModelID: Int?,
    val customerID: Long?,
    val optional: Boolean?,
    val title: String?,
    val uri: String?
)
