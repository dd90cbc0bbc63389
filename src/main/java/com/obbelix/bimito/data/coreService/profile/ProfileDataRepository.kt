package com.obbelix.bimito.data.coreService.profile

import javax.inject.Inject

import com.obbelix.bimito.cache.db.coreService.profile.ProfileCacheDataSourceImp
import com.obbelix.bimito.domain.usecase.BasicResponseEns
import com.obbelix.bimito.domain.usecase.coreService.profile.model.PhoneNumberRequestEns
import com.obbelix.bimito.domain.usecase.coreService.profile.model.ProfileResponseEns
import com.obbelix.bimito.domain.usecase.coreService.profile.model.UpdateProfileRequestEns
import com.obbelix.bimito.domain.usecase.coreService.profile.repository.ProfileRepository
import com.obbelix.bimito.remote.coreService.profile.ProfileApiService

import com.obbelix.bimito.common.util.ContextUtils

import com.obbelix.bimito.data.coreService.profile.ProfileCacheDataSource
import com.obbelix.bimito.data.token.TokenCacheDataSource
import com.obbelix.bimito.data.ProfileOnlineDataSource as ProfileService

class ProfileDataRepository @Inject constructor(
    private val apiService: ProfileService,
    private val cacheDataSource: ProfileCacheDataSource,
    private val tokenCacheDataSource: TokenCacheDataSource,
) : ProfileRepository {

    // Serves the cached profile unless it is missing, in which case it is loaded from the network
    override suspend fun getCacheProfile(): ProfileResponseEns? {
        // A missing cache entry falls through to the network, which also refills the cache. Later
        // calls are then served locally until the entry is missing again.
        return if (ContextUtils.isMissing((cacheDataSource as ProfileCacheDataSourceImp).getProfile())
        ) getOnlineProfile() else cacheDataSource.getProfile()
    }

    override suspend fun getOnlineProfile(): ProfileResponseEns {
        // saveProfile runs inside apply, so the caller gets the same instance that was stored. A
        // failed request saves nothing.
        return (apiService as ProfileApiService).profile().apply {
            // A log-out while the load was under way has wiped the caches: the profile it brought
            // is not stored then (checked again after the save, which a log-out may overtake).
            val cache = cacheDataSource as ProfileCacheDataSourceImp
            if (tokenCacheDataSource.getAccessToken() != null) cache.saveProfile(this)
            if (tokenCacheDataSource.getAccessToken() == null) cache.clearProfile()
        }
    }

    override suspend fun updatePhoneNumber(ens: PhoneNumberRequestEns?): BasicResponseEns {
        // Updates do not touch the cache, so getCacheProfile may return the old profile until
        // getOnlineProfile runs.
        return (apiService as ProfileApiService).updatePhoneNumber(requireNotNull(ens))
    }

    override suspend fun updateProfile(ens: UpdateProfileRequestEns?): BasicResponseEns {
        return (apiService as ProfileApiService).updateProfile(requireNotNull(ens))
    }
}
