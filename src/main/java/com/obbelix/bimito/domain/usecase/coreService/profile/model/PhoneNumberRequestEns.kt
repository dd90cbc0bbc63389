/*
 * Holds a password and old and new phone numbers, each mutable and defaulting to null.
 */
package com.obbelix.bimito.domain.usecase.coreService.profile.model

data class PhoneNumberRequestEns(
    var password: String? = null,
    var oldPhoneNumber: String? = null,
    var newPhoneNumber: String? = null,
)
