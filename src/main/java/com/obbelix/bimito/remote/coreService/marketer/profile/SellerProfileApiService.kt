/*
 * Turns seller-profile responses from ProfileSellerEndpoint into domain models for
 * SellerProfileService. Each method passes its endpoint call to a wrapper inherited from
 * AbstractApiService and maps the result, field by field, into an Ens model. The profile call goes
 * through executionWithRestResponse and the contract-document call through
 * executionWithSimpleResponse. Both mappers read the envelope's data with a non-null assertion, so
 * a response without data throws a NullPointerException and no partly filled model is returned.
 */
package com.obbelix.bimito.remote.coreService.marketer.profile

import javax.inject.Inject

import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.CustomerInfoEns
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerContractDocumentTypeResponseEns
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerProfileResponseEns
import com.obbelix.bimito.remote.AbstractApiService
import com.obbelix.bimito.remote.coreService.marketer.profile.SellerProfileService
import com.obbelix.bimito.remote.coreService.marketer.profile.ProfileSellerEndpoint

/**
 * The injected endpoint is the only field, so separate calls share no state and can be made in any
 * order.
 */
class SellerProfileApiService @Inject constructor(private val profileSellerEndpoint: ProfileSellerEndpoint) :
    AbstractApiService(), SellerProfileService {

    /**
     * When data.customerInfo is null, the result's customerInfo is also null, but phoneNumber and
     * insureCount are still read from data. The message stored in CustomerInfoEns comes from the
     * response envelope, not from the customer DTO, so it is dropped whenever customerInfo is
     * null.
     */
    override suspend fun fetchSellerProfile(): SellerProfileResponseEns {
        // The endpoint call is handed over as a lambda, so it runs only when the inherited wrapper
        // invokes it, and the mapping below works on whatever envelope that wrapper returns.
        return executionWithRestResponse {
            profileSellerEndpoint.profile()
        }.let {
            // customerInfo is evaluated first, so a null data fails on that first assertion before
            // any other field is read. Only three list fields pass through filterNotNull:
            // kargozarInsureCompanyIDs of [3, null, 7] becomes [3, 7], and a null list stays null.
            // All other values, including kargozarInsureCompanyTitles, are copied without
            // conversion.
            SellerProfileResponseEns(
                customerInfo = it.data!!.customerInfo?.let { dto ->
                    CustomerInfoEns(
                        id = dto.id,
                        accountNumber = dto.accountNumber,
                        active = dto.active,
                        address = dto.address,
                        addressWork = dto.addressWork,
                        azkiGiftCode = dto.azkiGiftCode,
                        bazaryabCategory = dto.bazaryabCategory,
                        bazaryabContractDate = dto.bazaryabContractDate,
                        bazaryabPersianContractDate = dto.bazaryabPersianContractDate,
                        bazaryabPersianRegisterDate = dto.bazaryabPersianRegisterDate,
                        bazaryabRegisterDate = dto.bazaryabRegisterDate,
                        bazaryabState = dto.bazaryabState,
                        bazaryabStatusDates = dto.bazaryabStatusDates,
                        bimitoGiftCode = dto.bimitoGiftCode,
                        birthDay = dto.birthDay,
                        birthNumber = dto.birthNumber,
                        birthPlace = dto.birthPlace,
                        branchCode = dto.branchCode,
                        branchInsure = dto.branchInsure,
                        branchInsureCompanyID = dto.branchInsureCompanyID,
                        branchInsureCompanyTitle = dto.branchInsureCompanyTitle,
                        cardNumber = dto.cardNumber,
                        city = dto.city,
                        cityID = dto.cityID,
                        companyLifeInsuranceId = dto.companyLifeInsuranceId,
                        companyLongAccountId = dto.companyLongAccountId,
                        companyShortAccountId = dto.companyShortAccountId,
                        customerType = dto.customerType,
                        deliveryCityID = dto.deliveryCityID,
                        description = dto.description,
                        education = dto.education,
                        email = dto.email,
                        fatherName = dto.fatherName,
                        firstName = dto.firstName,
                        gameStatus = dto.gameStatus,
                        gender = dto.gender,
                        giftCode = dto.giftCode,
                        hasLifeInsurance = dto.hasLifeInsurance,
                        hasLongAccount = dto.hasLongAccount,
                        hasShortAccount = dto.hasShortAccount,
                        homePhone = dto.homePhone,
                        inID = dto.inID,
                        isVerify = dto.isVerify,
                        kargozarCode = dto.kargozarCode,
                        kargozarInsure = dto.kargozarInsure,
                        kargozarInsureCompanyIDs = dto.kargozarInsureCompanyIDs?.filterNotNull(),
                        kargozarInsureCompanyTitles = dto.kargozarInsureCompanyTitles,
                        lastName = dto.lastName,
                        marital = dto.marital,
                        nationalID = dto.nationalID,
                        nickName = dto.nickName,
                        occupation = dto.occupation,
                        organizationID = dto.organizationID,
                        phoneNumber = dto.phoneNumber,
                        postalCode = dto.postalCode,
                        profileID = dto.profileID,
                        province = dto.province,
                        provinceID = dto.provinceID,
                        restrictionUseGiftCode = dto.restrictionUseGiftCode,
                        sellerEditFields = dto.sellerEditFields?.filterNotNull(),
                        sellerReferralCode = dto.sellerReferralCode,
                        shebaNumber = dto.shebaNumber,
                        startTransaction = dto.startTransaction,
                        usedGiftCode = dto.usedGiftCode,
                        usedSellerReferralCode = dto.usedSellerReferralCode,
                        usedSellerReferralCodeIds = dto.usedSellerReferralCodeIds?.filterNotNull(),
                        message = it.message,
                        workExperienceInsure = dto.workExperienceInsure,
                        workPhone = dto.workPhone
                    )
                },
                phoneNumber = it.data!!.phoneNumber,
                insureCount = it.data!!.insureCount,
            )
        }
    }

    /**
     * The contract-document type is mapped flat, with no nested optional block, so each field
     * depends on the same data object being present.
     */
    override suspend fun fetchContractDocumentType(): SellerContractDocumentTypeResponseEns {
        // This uses executionWithSimpleResponse rather than the rest-response wrapper used for the
        // profile, so the envelope it returns may differ in type from the one in
        // fetchSellerProfile.
        return executionWithSimpleResponse {
            profileSellerEndpoint.sellerContractDocumentType()
        }.let {
            // Each field repeats data!!, and the first one, modelID, throws if data is null. The
            // six values are copied as they arrive, with no defaults or conversion.
            SellerContractDocumentTypeResponseEns(
                modelID = it.data!!.modelID,
                customerID = it.data!!.customerID,
                fileModelID = it.data!!.fileModelID,
                title = it.data!!.title,
                optional = it.data!!.optional,
                viewOnly = it.data!!.viewOnly,
            )
        }
    }

}
