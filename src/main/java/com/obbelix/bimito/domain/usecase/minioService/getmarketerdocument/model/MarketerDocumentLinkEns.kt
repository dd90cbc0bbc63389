/*
 * Holds the fields of one document link; every field is nullable and defaults to null.
 */
package com.obbelix.bimito.domain.usecase.minioService.getmarketerdocument.model

data class MarketerDocumentLinkEns(
    val address: String? = null,
    val contentType: String? = null,
    val extension: String? = null,
    val thumbnail: String? = null,
    val uniqueID: String? = null,
    val useLess: Boolean? = null
)
