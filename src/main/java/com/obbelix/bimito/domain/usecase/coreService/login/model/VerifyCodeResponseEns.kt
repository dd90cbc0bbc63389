/*
 * Token fields returned by RegisterRepository.verifyCode; each is nullable and defaults to null.
 */
package com.obbelix.bimito.domain.usecase.coreService.login.model

data class VerifyCodeResponseEns (
    var access_token:String? = null,
    var refresh_token:String? = null,
    var token_type:String? = null,
    var expires_in:Int? = null,
    var scope:String? = null
)
