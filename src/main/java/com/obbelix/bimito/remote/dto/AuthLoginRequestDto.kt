package com.obbelix.bimito.remote.dto

/** Body of the password sign-in: the mobile number and the password. */
data class AuthLoginRequestDto(
    val phoneNumber: String?,
    val password: String?,
)
