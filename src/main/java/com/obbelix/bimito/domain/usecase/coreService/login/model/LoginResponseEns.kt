/*
 * Login reply holding token data plus a message code and text; each field is nullable with a null
 * default.
 */
package com.obbelix.bimito.domain.usecase.coreService.login.model

data class LoginResponseEns(
    val access_token: String? = null,
    val scope: String? = null,
    val expires_in: Int? = null,
    val token_type: String? = null,
    val refresh_token: String? = null,
    val messageCode: Int? = null,
    val message: String? = null
)
