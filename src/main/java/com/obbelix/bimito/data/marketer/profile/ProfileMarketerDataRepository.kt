/*
 * Serves the marketer profile from a local cache with an online fallback. getCacheProfile checks
 * the first cached value and either reads the cache again or calls getOnlineProfile.
 * getOnlineProfile fetches the profile remotely and passes the result to saveProfile before
 * returning it, so each online fetch feeds the cache that later getCacheProfile calls read.
 */
package com.obbelix.bimito.data.marketer.profile

import com.obbelix.bimito.data.coreService.marketer.profile.MarketerProfileCacheSource as MarketerProfileCacheDataSource
import com.obbelix.bimito.data.coreService.marketer.profile.ProfileMarketerOnlineDataSource
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerProfileResponseEns as MarketerProfileModel
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.repository.ProfileSellerRepository as MarketerProfileRepository
import g.e.b.a.d

class ProfileMarketerDataRepository
    (
    private val marketerProfileCacheDataSource: MarketerProfileCacheDataSource,
    private val profileMarketerOnlineDataSource: ProfileMarketerOnlineDataSource,
) : MarketerProfileRepository {
    override suspend fun getCacheProfile(): MarketerProfileModel? {
        val result = marketerProfileCacheDataSource.getProfile()
        // the cached profile is read again when present, otherwise it is fetched online
        return if (!d.t(result)) {
            marketerProfileCacheDataSource.getProfile()
        } else {
            getOnlineProfile()
        }
    }


    override suspend fun getOnlineProfile(): MarketerProfileModel? {
        val result = profileMarketerOnlineDataSource.profile()
        // No null check comes before this save, so whatever profile() returns, null included, is
        // handed to the cache.
        marketerProfileCacheDataSource.saveProfile(result)
        return result
    }
}
