/*
 * Caches one seller profile by copying it field by field between the domain
 * SellerProfileResponseEns and a stored MarketerProfileTable row, through MarketerProfileDao. Each
 * save clears the table and then inserts, so it replaces whatever was stored before. A read
 * returns null when the DAO gives back no row. The nested customer info is converted by a matching
 * named-argument mapping in each direction, and clearing only deletes the table's contents.
 */
package com.obbelix.bimito.cache.db.coreService.marketer.profile

import com.obbelix.bimito.cache.db.MarketerProfileDao
import com.obbelix.bimito.cache.db.coreService.marketer.profile.MarketerProfileTable as ProfileEntity
import com.obbelix.bimito.data.coreService.marketer.profile.MarketerProfileCacheSource
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.CustomerInfoEns
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerProfileResponseEns
import javax.inject.Inject

/**
 * The only state is the injected DAO, so every call goes straight to the database and nothing is
 * kept in memory between calls.
 */
class MarketerProfileCacheDataSourceImp @Inject constructor(
    private val profileDao: MarketerProfileDao,
) : MarketerProfileCacheSource {

    /**
     * Rebuilds the domain model from the stored row: customerInfo becomes a CustomerInfoEns with
     * each field copied under the same name, and insureCount and phoneNumber are copied at the top
     * level.
     */
    override suspend fun getProfile(): SellerProfileResponseEns? {
        // The elvis return gives the caller null when the DAO yields no profile, instead of an
        // object with every field empty.
        val entity = profileDao.getProfile() ?: return null
        // A row whose customerInfo is null maps to a response with customerInfo null, while
        // insureCount and phoneNumber are still copied. This mapping and the one in saveProfile
        // list the same fields. Because the arguments are named, a field added to both classes
        // fails to compile only if it has no default; a field with a default is silently dropped
        // until both mappings copy it.
        return SellerProfileResponseEns(
            customerInfo = entity.customerInfo?.let { info ->
                CustomerInfoEns(
                    message = info.message,
                    accountNumber = info.accountNumber,
                    active = info.active,
                    address = info.address,
                    addressWork = info.addressWork,
                    azkiGiftCode = info.azkiGiftCode,
                    bazaryabCategory = info.bazaryabCategory,
                    bazaryabContractDate = info.bazaryabContractDate,
                    bazaryabPersianContractDate = info.bazaryabPersianContractDate,
                    bazaryabPersianRegisterDate = info.bazaryabPersianRegisterDate,
                    bazaryabRegisterDate = info.bazaryabRegisterDate,
                    bazaryabState = info.bazaryabState,
                    bazaryabStatusDates = info.bazaryabStatusDates,
                    bimitoGiftCode = info.bimitoGiftCode,
                    birthDay = info.birthDay,
                    birthNumber = info.birthNumber,
                    birthPlace = info.birthPlace,
                    branchCode = info.branchCode,
                    branchInsure = info.branchInsure,
                    branchInsureCompanyID = info.branchInsureCompanyID,
                    branchInsureCompanyTitle = info.branchInsureCompanyTitle,
                    cardNumber = info.cardNumber,
                    city = info.city,
                    cityID = info.cityID,
                    companyLifeInsuranceId = info.companyLifeInsuranceId,
                    companyLongAccountId = info.companyLongAccountId,
                    companyShortAccountId = info.companyShortAccountId,
                    customerType = info.customerType,
                    deliveryCityID = info.deliveryCityID,
                    description = info.description,
                    education = info.education,
                    email = info.email,
                    fatherName = info.fatherName,
                    firstName = info.firstName,
                    gameStatus = info.gameStatus,
                    gender = info.gender,
                    giftCode = info.giftCode,
                    hasLifeInsurance = info.hasLifeInsurance,
                    hasLongAccount = info.hasLongAccount,
                    hasShortAccount = info.hasShortAccount,
                    homePhone = info.homePhone,
                    id = info.id,
                    inID = info.inID,
                    isVerify = info.isVerify,
                    kargozarCode = info.kargozarCode,
                    kargozarInsure = info.kargozarInsure,
                    kargozarInsureCompanyIDs = info.kargozarInsureCompanyIDs,
                    kargozarInsureCompanyTitles = info.kargozarInsureCompanyTitles,
                    lastName = info.lastName,
                    marital = info.marital,
                    nationalID = info.nationalID,
                    nickName = info.nickName,
                    occupation = info.occupation,
                    organizationID = info.organizationID,
                    phoneNumber = info.phoneNumber,
                    postalCode = info.postalCode,
                    profileID = info.profileID,
                    province = info.province,
                    provinceID = info.provinceID,
                    restrictionUseGiftCode = info.restrictionUseGiftCode,
                    sellerEditFields = info.sellerEditFields,
                    sellerReferralCode = info.sellerReferralCode,
                    shebaNumber = info.shebaNumber,
                    startTransaction = info.startTransaction,
                    usedGiftCode = info.usedGiftCode,
                    usedSellerReferralCode = info.usedSellerReferralCode,
                    usedSellerReferralCodeIds = info.usedSellerReferralCodeIds,
                    workExperienceInsure = info.workExperienceInsure,
                    workPhone = info.workPhone,
                )
            },
            insureCount = entity.insureCount,
            phoneNumber = entity.phoneNumber,
        )
    }

    /**
     * Converts the domain profile into a MarketerProfileTable row, written through the
     * ProfileEntity alias, and stores it after clearing the table, so a read right afterwards
     * returns only this profile.
     */
    override suspend fun saveProfile(profile: SellerProfileResponseEns?) {
        // This runs before the insert, so the previous row cannot remain beside the new one; the
        // delete and the insert are still separate DAO calls.
        profileDao.deleteAll()
        // A null profile leaves entity null, so the table stays cleared and profileDao.insert is
        // called with null.
        val entity = profile?.let {
            // Copies the same fields as getProfile in the reverse direction. A null customerInfo
            // stays null on the row, and phoneNumber and insureCount pass across unchanged; for
            // example, a profile with insureCount 3 and no customer info is stored with
            // insureCount 3 and customerInfo null.
            ProfileEntity(
                customerInfo = it.customerInfo?.let { info ->
                    CustomerInfoEntity(
                        message = info.message,
                        accountNumber = info.accountNumber,
                        active = info.active,
                        address = info.address,
                        addressWork = info.addressWork,
                        azkiGiftCode = info.azkiGiftCode,
                        bazaryabCategory = info.bazaryabCategory,
                        bazaryabContractDate = info.bazaryabContractDate,
                        bazaryabPersianContractDate = info.bazaryabPersianContractDate,
                        bazaryabPersianRegisterDate = info.bazaryabPersianRegisterDate,
                        bazaryabRegisterDate = info.bazaryabRegisterDate,
                        bazaryabState = info.bazaryabState,
                        bazaryabStatusDates = info.bazaryabStatusDates,
                        bimitoGiftCode = info.bimitoGiftCode,
                        birthDay = info.birthDay,
                        birthNumber = info.birthNumber,
                        birthPlace = info.birthPlace,
                        branchCode = info.branchCode,
                        branchInsure = info.branchInsure,
                        branchInsureCompanyID = info.branchInsureCompanyID,
                        branchInsureCompanyTitle = info.branchInsureCompanyTitle,
                        cardNumber = info.cardNumber,
                        city = info.city,
                        cityID = info.cityID,
                        companyLifeInsuranceId = info.companyLifeInsuranceId,
                        companyLongAccountId = info.companyLongAccountId,
                        companyShortAccountId = info.companyShortAccountId,
                        customerType = info.customerType,
                        deliveryCityID = info.deliveryCityID,
                        description = info.description,
                        education = info.education,
                        email = info.email,
                        fatherName = info.fatherName,
                        firstName = info.firstName,
                        gameStatus = info.gameStatus,
                        gender = info.gender,
                        giftCode = info.giftCode,
                        hasLifeInsurance = info.hasLifeInsurance,
                        hasLongAccount = info.hasLongAccount,
                        hasShortAccount = info.hasShortAccount,
                        homePhone = info.homePhone,
                        id = info.id,
                        inID = info.inID,
                        isVerify = info.isVerify,
                        kargozarCode = info.kargozarCode,
                        kargozarInsure = info.kargozarInsure,
                        kargozarInsureCompanyIDs = info.kargozarInsureCompanyIDs,
                        kargozarInsureCompanyTitles = info.kargozarInsureCompanyTitles,
                        lastName = info.lastName,
                        marital = info.marital,
                        nationalID = info.nationalID,
                        nickName = info.nickName,
                        occupation = info.occupation,
                        organizationID = info.organizationID,
                        phoneNumber = info.phoneNumber,
                        postalCode = info.postalCode,
                        profileID = info.profileID,
                        province = info.province,
                        provinceID = info.provinceID,
                        restrictionUseGiftCode = info.restrictionUseGiftCode,
                        sellerEditFields = info.sellerEditFields,
                        sellerReferralCode = info.sellerReferralCode,
                        shebaNumber = info.shebaNumber,
                        startTransaction = info.startTransaction,
                        usedGiftCode = info.usedGiftCode,
                        usedSellerReferralCode = info.usedSellerReferralCode,
                        usedSellerReferralCodeIds = info.usedSellerReferralCodeIds,
                        workExperienceInsure = info.workExperienceInsure,
                        workPhone = info.workPhone,
                    )
                },
                phoneNumber = it.phoneNumber,
                insureCount = it.insureCount,
            )
        }
        profileDao.insert(entity)
    }

    /**
     * Makes the same deleteAll call that saveProfile makes before inserting, but stores nothing
     * afterwards, so the table is left empty.
     */
    override suspend fun clearMarketerProfile() {
        profileDao.deleteAll()
    }
}
