/*
 * Returns the user profile from ProfileCacheDataSource when its first read fails the d.t check,
 * and otherwise from ProfileOnlineDataSource. getOnlineProfile stores every fetched result in that
 * cache before returning it.
 */
package com.obbelix.bimito.data.profile

import com.obbelix.bimito.data.coreService.profile.ProfileCacheDataSource
import com.obbelix.bimito.data.ProfileOnlineDataSource
import com.obbelix.bimito.domain.usecase.coreService.profile.model.ProfileResponseEns as ProfileModel
import com.obbelix.bimito.domain.usecase.coreService.profile.repository.ProfileRepository
import g.e.b.a.d

class ProfileDataRepository
    (
    private val profileOnlineDataSource: ProfileOnlineDataSource,
    private val profileCacheDataSource: ProfileCacheDataSource,
) : ProfileRepository {
    override suspend fun getCacheProfile(): ProfileModel? {
        val result = profileCacheDataSource.getProfile()
        // the cached profile is read again when present, otherwise it is fetched online
        return if (!d.t(result)) {
            profileCacheDataSource.getProfile()
        } else {
            getOnlineProfile()
        }
    }


    override suspend fun getOnlineProfile(): ProfileModel? {
        val result = profileOnlineDataSource.profile()
        // Saving comes before the return, so the cache is updated before the caller sees the
        // profile.
        profileCacheDataSource.saveProfile(result)
        return result
    }
}
