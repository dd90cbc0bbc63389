package com.obbelix.bimito.cache.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/** The signed-in customer's cached profile (table ProfileTable, one row; schema 5 adds sellerReferralCode). */
@Entity(tableName = "ProfileTable")
data class ProfileEntity(
    @PrimaryKey val id: Long? = null,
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
    val firstName: String? = null,
    val hasLifeInsurance: Boolean? = null,
    val hasLongAccount: Boolean? = null,
    val hasShortAccount: Boolean? = null,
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
    val sellerReferralCode: String? = null,
    val shabaNumber: String? = null,
    val userName: String? = null
)
