/*
 * Bundles the old and new phone numbers with the password, none nullable.
 */
package com.obbelix.bimito.remote.dto

data class UpdatePhoneNumberRequestDto(
    val oldPhoneNumber: String,
    val newPhoneNumber: String,
    val password: String,
)
