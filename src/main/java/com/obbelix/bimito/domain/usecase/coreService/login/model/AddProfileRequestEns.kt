/*
 * Sign-up fields for adding a profile; all are mutable and nullable, defaulting to null, so an
 * instance can start empty.
 */
package com.obbelix.bimito.domain.usecase.coreService.login.model

data class AddProfileRequestEns(
    var firstName: String? = null,
    var lastName: String? = null,
    var phoneNumber: String? = null,
    var password: String? = null,
    var verifyCode: String? = null,
    var sellerReferralCode: String? = null,
)
