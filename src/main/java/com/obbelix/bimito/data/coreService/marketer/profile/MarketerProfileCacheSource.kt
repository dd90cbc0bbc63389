/*
 * Declares a store for one seller profile: a nullable read, a save that also accepts null, and a
 * clear.
 */
package com.obbelix.bimito.data.coreService.marketer.profile

import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerProfileResponseEns

/** The signed-in seller's (marketer's) profile kept on the device. */
interface MarketerProfileCacheSource {
    suspend fun getProfile(): SellerProfileResponseEns?
    suspend fun saveProfile(profile: SellerProfileResponseEns?)
    suspend fun clearMarketerProfile()
}
