/*
 * Pairs a phone number with its verification code for a login check.
 */
package com.obbelix.bimito.remote.dto

data class VerifyLoginRequestDto(
    val phoneNumber: String,
    val verifyCode: String,
)
