/*
 * Suspend calls for the customer profile on the server. Each update takes a request model and
 * returns the server's generic answer.
 */
package com.obbelix.bimito.data

import com.obbelix.bimito.domain.usecase.BasicResponseEns
import com.obbelix.bimito.domain.usecase.coreService.profile.model.PhoneNumberRequestEns
import com.obbelix.bimito.domain.usecase.coreService.profile.model.ProfileResponseEns
import com.obbelix.bimito.domain.usecase.coreService.profile.model.UpdateProfileRequestEns

/** The customer's profile on the server: read it, change the phone number, change the details. */
interface ProfileOnlineDataSource {
    suspend fun profile(): ProfileResponseEns
    /**
     * Both updates return BasicResponseEns, not the changed profile, so the new details are read
     * through profile().
     */
    suspend fun updatePhoneNumber(phoneNumberRequestEns: PhoneNumberRequestEns): BasicResponseEns
    suspend fun updateProfile(updateProfileRequestEns: UpdateProfileRequestEns): BasicResponseEns
}
