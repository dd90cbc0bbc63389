/*
 * Declares the profile operations that the profile use cases delegate to, each as a suspend call.
 */
package com.obbelix.bimito.domain.usecase.coreService.profile.repository

import com.obbelix.bimito.domain.usecase.BasicResponseEns
import com.obbelix.bimito.domain.usecase.coreService.profile.model.PhoneNumberRequestEns
import com.obbelix.bimito.domain.usecase.coreService.profile.model.ProfileResponseEns
import com.obbelix.bimito.domain.usecase.coreService.profile.model.UpdateProfileRequestEns

/**
 * Every request argument and result is nullable, so implementations must accept a null request and
 * callers must handle a null reply.
 */
interface ProfileRepository {
    suspend fun getOnlineProfile(): ProfileResponseEns?
    suspend fun updatePhoneNumber(requestEns: PhoneNumberRequestEns?): BasicResponseEns?
    suspend fun updateProfile(requestEns: UpdateProfileRequestEns?): BasicResponseEns?
    suspend fun getCacheProfile(): ProfileResponseEns?
}
