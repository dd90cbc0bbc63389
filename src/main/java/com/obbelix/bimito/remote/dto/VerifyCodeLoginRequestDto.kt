/*
 * Pairs a phone number with a password; both are non-null.
 */
package com.obbelix.bimito.remote.dto

data class VerifyCodeLoginRequestDto(
    val phoneNumber: String,
    val password: String,
)
