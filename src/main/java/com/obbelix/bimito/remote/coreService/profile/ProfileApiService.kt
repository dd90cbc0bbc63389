/*
 * Serves the profile online data source over the profile endpoint by reading the profile, changing
 * the phone number and updating profile fields. The read goes through the inherited
 * executionWithRestResponse helper and the two updates through executionWithSimpleResponse. Every
 * method then reads the result's data with !!, so null data raises a NullPointerException instead
 * of giving a default. The read copies the reply into ProfileResponseEns field for field, and the
 * updates turn their reply into a BasicResponseEns with toBasicResponse.
 */
package com.obbelix.bimito.remote.coreService.profile

import javax.inject.Inject

import com.google.gson.JsonObject
import com.obbelix.bimito.domain.usecase.BasicResponseEns
import com.obbelix.bimito.domain.usecase.coreService.profile.model.PhoneNumberRequestEns
import com.obbelix.bimito.domain.usecase.coreService.profile.model.ProfileResponseEns
import com.obbelix.bimito.domain.usecase.coreService.profile.model.UpdateProfileRequestEns
import com.obbelix.bimito.remote.AbstractApiService
import com.obbelix.bimito.remote.dto.UpdatePhoneNumberRequestDto
import com.obbelix.bimito.data.ProfileOnlineDataSource
import com.obbelix.bimito.common.extensions.toBasicResponse
import com.obbelix.bimito.remote.coreService.profile.ProfileEndpoint

class ProfileApiService @Inject constructor(private val profileEndpoint: ProfileEndpoint) : AbstractApiService() , ProfileOnlineDataSource {
    override suspend fun profile(): ProfileResponseEns {
        // Unlike a nullable mapping, the !! below makes a reply without data fail here, before any
        // field is copied.
        val profile = executionWithRestResponse {
            profileEndpoint.profile()
        }.data!!
        // Fields are passed by name one to one, so a field added to the reply reaches callers only
        // if it is also added here.
        return ProfileResponseEns(
            address = profile.address,
            alarmsNum = profile.alarmsNum,
            birthDay = profile.birthDay,
            city = profile.city,
            cityID = profile.cityID,
            company = profile.company,
            companyLifeInsuranceId = profile.companyLifeInsuranceId,
            companyLongAccountId = profile.companyLongAccountId,
            companyShortAccountId = profile.companyShortAccountId,
            email = profile.email,
            firstName = profile.firstName,
            hasLifeInsurance = profile.hasLifeInsurance,
            hasLongAccount = profile.hasLongAccount,
            hasShortAccount = profile.hasShortAccount,
            insuranceBoughtNum = profile.insuranceBoughtNum,
            insuranceClosedNum = profile.insuranceClosedNum,
            insuranceOpenNum = profile.insuranceOpenNum,
            lastName = profile.lastName,
            nationalID = profile.nationalID,
            occupation = profile.occupation,
            phoneNumber = profile.phoneNumber,
            province = profile.province,
            provinceID = profile.provinceID,
            referralCode = profile.referralCode,
            shabaNumber = profile.shabaNumber,
            userName = profile.userName
        )
    }

    /**
     * The three values go into an UpdatePhoneNumberRequestDto after toString(). If any of them is
     * null, Kotlin's toString on a nullable value turns it into the text "null" rather than
     * leaving it out.
     */
    override suspend fun updatePhoneNumber(phoneNumberRequestEns: PhoneNumberRequestEns): BasicResponseEns {
        return executionWithSimpleResponse {
            // Built but not sent; the request body is the DTO below.
            val params = JsonObject()
            params.addProperty("password", phoneNumberRequestEns.password)
            params.addProperty("oldPhoneNumber", phoneNumberRequestEns.oldPhoneNumber)
            params.addProperty("newPhoneNumber", phoneNumberRequestEns.newPhoneNumber)
            // This DTO is the only data the endpoint receives. Its values come straight from
            // phoneNumberRequestEns, not from the JsonObject built above.
            profileEndpoint.updatePhoneNumber(
                UpdatePhoneNumberRequestDto(
                password = phoneNumberRequestEns.password.toString(),
                oldPhoneNumber = phoneNumberRequestEns.oldPhoneNumber.toString(),
                newPhoneNumber = phoneNumberRequestEns.newPhoneNumber.toString()

            )
            )
        }.data!!.toBasicResponse()
    }

    /**
     * Sends sixteen profile fields as a string map whose keys match the request's property names,
     * for example "hShAccountId" to hShAccountId. Each value passes through toString(), so a null
     * property is sent as the text "null" and an empty value as an empty string.
     */
    override suspend fun updateProfile(updateProfileRequestEns: UpdateProfileRequestEns): BasicResponseEns {
        return executionWithSimpleResponse {
            // hashMapOf keeps no iteration order, so nothing should rely on the order of keys. The
            // map has no phone number key; in this class the phone number is changed only by
            // updatePhoneNumber.
            profileEndpoint.updateProfile(
                hashMapOf(
                    "address" to updateProfileRequestEns.address.toString(),
                    "birthDay" to updateProfileRequestEns.birthDay.toString(),
                    "city" to updateProfileRequestEns.city.toString(),
                    "cityID" to updateProfileRequestEns.cityID.toString(),
                    "coInsureId" to updateProfileRequestEns.coInsureId.toString(),
                    "email" to updateProfileRequestEns.email.toString(),
                    "firstName" to updateProfileRequestEns.firstName.toString(),
                    "hInsure" to updateProfileRequestEns.hInsure.toString(),
                    "hLoAccount" to updateProfileRequestEns.hLoAccount.toString(),
                    "hLoAccountId" to updateProfileRequestEns.hLoAccountId.toString(),
                    "hShAccount" to updateProfileRequestEns.hShAccount.toString(),
                    "hShAccountId" to updateProfileRequestEns.hShAccountId.toString(),
                    "lastName" to updateProfileRequestEns.lastName.toString(),
                    "nationalID" to updateProfileRequestEns.nationalID.toString(),
                    "occupation" to updateProfileRequestEns.occupation.toString(),
                    "province" to updateProfileRequestEns.province.toString()
                )
            )
        }.data!!.toBasicResponse()
    }
}
