/*
 * Carries one document entry: its ids, title, caption, file path and display flags.
 */
package com.obbelix.bimito.domain.usecase.minioService.uploadFile.model

/**
 * All fields default to null; only caption is read-only after construction.
 */
data class DocumentTypesResponseEns(
    var modelID: Int? = null,
    var receiptID: Int? = null,
    var customerID: Int? = null,
    var fileModelID: Int? = null,
    var title: String?= null,
    val caption: String? = null,
    var optional: Boolean?= null,
    var viewOnly: Boolean? = null,
    var pathFile: String? = null,
    var loading: Boolean? = null,
    var updateImage: Boolean? = null
)
