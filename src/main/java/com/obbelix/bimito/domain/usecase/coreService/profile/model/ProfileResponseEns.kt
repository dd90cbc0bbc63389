/*
 * Holds a user profile record as a value type that Java serialization can carry whole.
 */
package com.obbelix.bimito.domain.usecase.coreService.profile.model

/**
 * Every property is nullable and has a default, so callers may pass any subset by name. The three
 * has-flags default to false rather than null. firstName is the only var, so it alone can change
 * after construction, and data-class equality compares all fields.
 */
data class ProfileResponseEns(
    val address: String? = null,
    val alarmsNum: Int? = null,
    val birthDay: String? = null,
    val city: String? = null,
    val cityID: Int? = null,
    val company: String? = null,
    val companyLifeInsuranceId: Int? = null,
    val companyLongAccountId: Int? = null,
    val companyShortAccountId: Int? = null,
    val email: String? = null,
    var firstName: String? = null,
    val hasLifeInsurance: Boolean? = false,
    val hasLongAccount: Boolean? = false,
    val hasShortAccount: Boolean? = false,
    val insuranceBoughtNum: Int? = null,
    val insuranceClosedNum: Int? = null,
    val insuranceOpenNum: Int? = null,
    val lastName: String? = null,
    val nationalID: String? = null,
    val occupation: String? = null,
    val phoneNumber: String? = null,
    val province: String? = null,
    val provinceID: Int? = null,
    val referralCode: String? = null,
    val shabaNumber: String? = null,
    val userName: String? = null,
    val sellerReferralCode: String? = null,
) : java.io.Serializable
