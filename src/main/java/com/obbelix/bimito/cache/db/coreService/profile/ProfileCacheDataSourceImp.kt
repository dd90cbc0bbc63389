/*
 * Keeps the user's profile in the local database through ProfileDao and converts it to and from
 * ProfileResponseEns with the same set of fields in both directions. getProfile returns null when
 * the DAO has no stored entity, and otherwise copies the entity into a ProfileResponseEns.
 * saveProfile always calls deleteProfile before insertProfile, so the stored profile is written
 * fresh on each save rather than updated field by field. clearProfile only runs the delete step.
 * No call order is required between these methods.
 */
package com.obbelix.bimito.cache.db.coreService.profile

import com.obbelix.bimito.domain.usecase.coreService.profile.model.ProfileResponseEns
import com.obbelix.bimito.cache.db.coreService.marketer.profile.ProfileDao
import com.obbelix.bimito.cache.db.ProfileEntity
import com.obbelix.bimito.data.coreService.profile.ProfileCacheDataSource
import javax.inject.Inject

class ProfileCacheDataSourceImp @Inject constructor(
    private val profileDao: ProfileDao
) : ProfileCacheDataSource {
    override suspend fun getProfile(): ProfileResponseEns? {
        // Inside run the receiver is already the stored entity, and with(this) binds that same
        // receiver again, so the bare names below read the entity's own properties; the safe call
        // makes the whole result null when no profile is stored.
        return profileDao.getProfile()?.run {
            with(this) {
                ProfileResponseEns(
                    address = address,
                    alarmsNum = alarmsNum,
                    birthDay = birthDay,
                    city = city,
                    cityID = cityID,
                    company = company,
                    companyLifeInsuranceId = companyLifeInsuranceId,
                    companyLongAccountId = companyLongAccountId,
                    companyShortAccountId = companyShortAccountId,
                    email = email,
                    firstName = firstName,
                    hasLifeInsurance = hasLifeInsurance,
                    hasLongAccount = hasLongAccount,
                    hasShortAccount = hasShortAccount,
                    insuranceBoughtNum = insuranceBoughtNum,
                    insuranceClosedNum = insuranceClosedNum,
                    insuranceOpenNum = insuranceOpenNum,
                    lastName = lastName,
                    nationalID = nationalID,
                    occupation = occupation,
                    phoneNumber = phoneNumber,
                    province = province,
                    provinceID = provinceID,
                    referralCode = referralCode,
                    shabaNumber = shabaNumber,
                    userName = userName,
                    sellerReferralCode = sellerReferralCode
                )
            }
        }
    }

    override suspend fun saveProfile(data: ProfileResponseEns?) {
        // The delete runs before data is checked, so saving null still removes the old profile,
        // and insertProfile then receives null; what happens to that null is up to ProfileDao.
        profileDao.deleteProfile()
        profileDao.insertProfile(
            data?.let {
                // Every field read back in getProfile is set here.
                ProfileEntity(
                    address = it.address,
                    alarmsNum = it.alarmsNum,
                    birthDay = it.birthDay,
                    city = it.city,
                    cityID = it.cityID,
                    company = it.company,
                    companyLifeInsuranceId = it.companyLifeInsuranceId,
                    companyLongAccountId = it.companyLongAccountId,
                    companyShortAccountId = it.companyShortAccountId,
                    email = it.email,
                    firstName = it.firstName,
                    hasLifeInsurance = it.hasLifeInsurance,
                    hasLongAccount = it.hasLongAccount,
                    hasShortAccount = it.hasShortAccount,
                    insuranceBoughtNum = it.insuranceBoughtNum,
                    insuranceClosedNum = it.insuranceClosedNum,
                    insuranceOpenNum = it.insuranceOpenNum,
                    lastName = it.lastName,
                    nationalID = it.nationalID,
                    occupation = it.occupation,
                    phoneNumber = it.phoneNumber,
                    province = it.province,
                    provinceID = it.provinceID,
                    referralCode = it.referralCode,
                    shabaNumber = it.shabaNumber,
                    userName = it.userName,
                    sellerReferralCode = it.sellerReferralCode
                )
            }
        )
    }

    /**
     * Unlike saveProfile(null), this never reaches insertProfile, so the table is only cleared.
     */
    override suspend fun clearProfile() {
        profileDao.deleteProfile()
    }
}
