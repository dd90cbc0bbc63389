package com.obbelix.bimito.data.coreService.marketer.profile

import extensions.isNull
import marketerprofile.MarketerProfile
import profiledata.MarketerProfileCacheDataSource
import profiledata.MarketerProfileService
import profilerepository.MarketerProfileRepository

class ProfileMarketerDataRepository(
    private val cacheDataSource: MarketerProfileCacheDataSource,
    private val apiService: MarketerProfileService
) : MarketerProfileRepository {

    override suspend fun getCacheProfile(): MarketerProfile? {
        // A null cache triggers a network fetch, which also refills the cache.
        return if (cacheDataSource.getProfile().isNull()) {
            getOnlineProfile()
        } else {
            cacheDataSource.getProfile()
        }
    }

    override suspend fun getOnlineProfile(): MarketerProfile? {
        // Whatever the service returns is saved to the cache, including null.
        return apiService.getProfile().apply {
            cacheDataSource.saveProfile(this)
        }
    }
}
