/*
 * Holds the reply to a document submission: an optional numeric code and an optional message.
 */
package com.obbelix.bimito.domain.usecase.coreService.marketer.login.model

data class SellerSubmitDocumentEns(
    val messageCode: Int? = null,
    val message: String? = null
)
