/*
 * Groups the fields sent to add a profile, and every field is required and non-null.
 */
package com.obbelix.bimito.remote.dto

data class AddProfileRequestDto(
    val firstName: String,
    val lastName: String,
    val phoneNumber: String,
    val password: String,
    val verifyCode: String,
    val sellerReferralCode: String
)
