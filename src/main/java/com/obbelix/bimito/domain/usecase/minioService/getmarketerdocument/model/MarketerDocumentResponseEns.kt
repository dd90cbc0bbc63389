/*
 * Holds a marketer document's metadata and its list of links; every field is nullable and defaults
 * to null.
 */
package com.obbelix.bimito.domain.usecase.minioService.getmarketerdocument.model

data class MarketerDocumentResponseEns(
    val createdAt: Long? = null,
    val fileModelID: Int? = null,
    val links: List<MarketerDocumentLinkEns>? = null,
    val modelID: Int? = null,
    val modelType: String? = null,
    val title: String? = null
)
