/*
 * Request body pairing a phone number and its verification code with the new password.
 */
package com.obbelix.bimito.remote.dto

data class SetNewPasswordRequestDto(
    val phoneNumber: String,
    val newPassword: String,
    val verifyCode: String
)
