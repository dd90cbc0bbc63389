/*
 * Loads the marketer profile through apiCall and reshapes the response into the domain profile
 * model. Wage entries become a list of MarketerItemModel, and customer info becomes one
 * MarketerDetailsModel. Phone number and insurance count are copied across unchanged.
 */
package com.obbelix.bimito.remote.marketer.profile

import com.obbelix.bimito.remote.AbstractApiService
import com.obbelix.bimito.data.coreService.marketer.profile.ProfileMarketerOnlineDataSource
import com.obbelix.bimito.cache.db.marketer.profile.MarketerDetailsModel
import com.obbelix.bimito.cache.db.marketer.profile.MarketerItemModel
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerProfileResponseEns as MarketerProfileModel
import com.obbelix.bimito.remote.ProfileMarketerEndpoint

import java.util.ArrayList

class MarketerProfileApiService(private val profileMarketerEndpoint: ProfileMarketerEndpoint) :
    AbstractApiService(),
    ProfileMarketerOnlineDataSource {

    override suspend fun profile(): MarketerProfileModel {
        val resultProfile = apiCall {
            profileMarketerEndpoint.profile()
        }.data!!.let {
            // Each wage becomes one item whose iconPath holds the wage value, so two wages give
            // two items. A null wages list gives an empty list, so wageIcons is never null.
            val iconList = it.wages?.map { dto ->
                MarketerItemModel(
                    title = dto.title,
                    iconPath = dto.wage
                )
            } ?: ArrayList<MarketerItemModel>()
            // customerInfo stays null when the response has none; otherwise every field is copied
            // one to one into the details model.
            val marketerDetailModel = it.customerInfo?.let { dto ->
                MarketerDetailsModel(
                    firstName = dto.firstName,
                    lastName = dto.lastName,
                    email = dto.email,
                    occupation = dto.occupation,
                    hasLifeInsurance = dto.hasLifeInsurance,
                    companyLifeInsuranceId = dto.companyLifeInsuranceId,
                    hasShortAccount = dto.hasShortAccount,
                    companyShortAccountId = dto.companyShortAccountId,
                    hasLongAccount = dto.hasLongAccount,
                    companyLongAccountId = dto.companyLongAccountId,
                    address = dto.address,
                    city = dto.city,

                    cityID = dto.cityID,
                    province = dto.province,
                    provinceID = dto.provinceID,
                    birthDay = dto.birthDay,
                    giftCode = dto.giftCode,
                    nationalID = dto.nationalID,
                    fatherName = dto.fatherName,
                    postalCode = dto.postalCode,
                    addressWork = dto.addressWork,
                    birthPlace = dto.birthPlace,
                    homePhone = dto.homePhone,
                    workPhone = dto.workPhone,
                    birthNumber = dto.birthNumber,
                    shebaNumber = dto.shebaNumber,
                    accountNumber = dto.accountNumber,
                    cardNumber = dto.cardNumber
                )
            }

            // The response's insureCount is passed on under the name insuranceCount.
            MarketerProfileModel(
                wageIcons = iconList,
                customerInfo = marketerDetailModel,
                phoneNumber = it.phoneNumber,
                insuranceCount = it.insureCount,
            )
        }
        return resultProfile
    }

    }
