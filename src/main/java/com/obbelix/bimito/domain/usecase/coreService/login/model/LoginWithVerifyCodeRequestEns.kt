/*
 * Holds only the number for a verify-code login; it is required but mutable.
 */
package com.obbelix.bimito.domain.usecase.coreService.login.model

data class LoginWithVerifyCodeRequestEns(
    var number: String,
)
