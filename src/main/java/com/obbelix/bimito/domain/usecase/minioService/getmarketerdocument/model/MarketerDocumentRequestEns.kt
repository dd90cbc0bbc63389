/*
 * Holds the keys for a marketer document request; both are optional and null by default.
 */
package com.obbelix.bimito.domain.usecase.minioService.getmarketerdocument.model

data class MarketerDocumentRequestEns(
val fileModelID : Int? =null,
val modelID : Long? = null
)
