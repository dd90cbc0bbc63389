/*
 * Pairs a phone number with the verify code sent to RegisterRepository.verifyCode.
 */
package com.obbelix.bimito.domain.usecase.coreService.login.model

data class VerifyCodeRequestEns(
    var phoneNumber:String,
    var verifyCode:String
)
