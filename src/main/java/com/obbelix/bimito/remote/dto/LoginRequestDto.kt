/*
 * Holds the phone number sent in a login request body.
 */
package com.obbelix.bimito.remote.dto

/**
 * With no JSON annotation, the field serializes under its property name.
 */
data class LoginRequestDto(


    val phoneNumber:String

)
