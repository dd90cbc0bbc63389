/*
 * Reads the marketer profile from a local cache and calls the remote service only when the cache
 * gives null. Each remote result is saved to the cache before it is returned.
 */
package com.obbelix.bimito.data.coreService.marketer.profile

import com.obbelix.bimito.common.extensions.isNull
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerProfileResponseEns as MarketerProfile
import com.obbelix.bimito.data.coreService.marketer.profile.MarketerProfileCacheSource as MarketerProfileCacheDataSource
import com.obbelix.bimito.data.coreService.marketer.profile.ProfileMarketerOnlineDataSource as MarketerProfileService
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.repository.ProfileSellerRepository as MarketerProfileRepository

class ProfileMarketerDataRepository(
    private val cacheDataSource: MarketerProfileCacheDataSource,
    private val apiService: MarketerProfileService
) : MarketerProfileRepository {

    override suspend fun getCacheProfile(): MarketerProfile? {
        return if (cacheDataSource.getProfile().isNull()) {
            // A cache miss becomes a network call, which also fills the cache.
            getOnlineProfile()
        } else {
            cacheDataSource.getProfile()
        }
    }

    override suspend fun getOnlineProfile(): MarketerProfile? {
        // apply returns the service result itself after the cache has received it.
        return apiService.getProfile().apply {
            cacheDataSource.saveProfile(this)
        }
    }
}
