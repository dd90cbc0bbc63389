/*
 * Holds one seller contract document type; every field is nullable and defaults to null.
 */
package com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model

data class SellerContractDocumentTypeResponseEns(
    var modelID: Int?=null,
    val customerID: Int?=null,
    val fileModelID: Int?=null,
    val title: String?=null,
    val optional: Boolean?=null,
    val viewOnly: Boolean?=null
)
