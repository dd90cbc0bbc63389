/*
 * Declares a store for one customer profile with the same shape: nullable read, nullable save,
 * clear.
 */
package com.obbelix.bimito.data.coreService.profile

import com.obbelix.bimito.domain.usecase.coreService.profile.model.ProfileResponseEns

/** The signed-in customer's profile kept on the device. */
interface ProfileCacheDataSource {
    suspend fun getProfile(): ProfileResponseEns?
    suspend fun saveProfile(data: ProfileResponseEns?)
    suspend fun clearProfile()
}
