/*
 * Holds an optional numeric message code and message text, both defaulting to null.
 */
package com.obbelix.bimito.domain.usecase

data class BasicResponseEns(
    val messageCode: Int? = null,
    val message: String? = null
)
