/*
 * Fields for setting a new password with a verify code; all are nullable, but none has a default,
 * so each must be passed.
 */
package com.obbelix.bimito.domain.usecase.coreService.login.model

data class NewPasswordRequestEns(
    var phoneNumber: String?,
    var newPassword: String?,
    var verifyCode: String?,
)
