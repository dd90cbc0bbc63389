/*
 * Fetches the marketer profile from the remote endpoint and turns the response into the domain
 * profile model that the data layer expects. getProfile runs the endpoint call through the
 * inherited invokeSuspend wrapper and reads its data. It then copies each part into domain types:
 * the wage list, the optional customer details, the phone number and the insurance count.
 */
package com.obbelix.bimito.remote.coreService.marketer.profile

import com.obbelix.bimito.remote.ProfileMarketerEndpoint
import com.obbelix.bimito.remote.AbstractApiService
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerProfileResponseEns as MarketerProfile
import com.obbelix.bimito.remote.coreService.marketer.profile.MarketerProfileDetail
import com.obbelix.bimito.remote.coreService.marketer.profile.WageItem
import com.obbelix.bimito.data.coreService.marketer.profile.ProfileMarketerOnlineDataSource as MarketerProfileService

class MarketerProfileApiService(
    private val profileMarketerEndpoint: ProfileMarketerEndpoint,
) : AbstractApiService(), MarketerProfileService {
    override suspend fun getProfile(): MarketerProfile {
        // The non-null assertion on data means that a response with no data ends the call with a
        // NullPointerException instead of returning a profile.
        val response = invokeSuspend {
            profileMarketerEndpoint.getMarketerProfile()
        }.data!!
        // A missing wage list becomes an empty list, so the profile always holds a list. The
        // response's phoneNumber is stored as mobile, and insureCount is stored as insureNumbers.
        return MarketerProfile(
            wages = response.wages.orEmpty()
                .map {
                    WageItem(
                        title = it.title,
                        wage = it.wage
                    )
                },
            customerInfo = response.customerInfo?.let {
                // This mapping runs only when customerInfo is present; otherwise the profile's
                // customer details stay null. Fields are copied one to one, except that cityID
                // becomes cityId.
                MarketerProfileDetail(
                    firstName = it.firstName,
                    lastName = it.lastName,
                    email = it.email,
                    occupation = it.occupation,
                    hasLifeInsurance = it.hasLifeInsurance,
                    companyLifeInsuranceId = it.companyLifeInsuranceId,
                    hasShortAccount = it.hasShortAccount,
                    companyShortAccountId = it.companyShortAccountId,
                    hasLongAccount = it.hasLongAccount,
                    companyLongAccountId = it.companyLongAccountId,
                    address = it.address,
                    city = it.city,
                    cityId = it.cityID,
                    province = it.province,
                    provinceID = it.provinceID,
                    birthDay = it.birthDay,
                    giftCode = it.giftCode,
                    nationalID = it.nationalID,
                    fatherName = it.fatherName,
                    postalCode = it.postalCode,
                    addressWork = it.addressWork,
                    birthPlace = it.birthPlace,
                    homePhone = it.homePhone,
                    workPhone = it.workPhone,
                    birthNumber = it.birthNumber,
                    shebaNumber = it.shebaNumber,
                    accountNumber = it.accountNumber,
                    cardNumber = it.cardNumber,
                )
            },
            mobile = response.phoneNumber,
            insureNumbers = response.insureCount
        )
    }

}
