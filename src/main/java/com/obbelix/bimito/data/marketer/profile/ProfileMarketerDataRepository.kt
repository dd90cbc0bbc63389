package com.obbelix.bimito.data.marketer.profile

import app.client.core.data.marketer.profile.MarketerProfileCacheDataSource
import app.client.core.data.marketer.profile.ProfileMarketerOnlineDataSource
import app.client.core.domain.feature.marketer.profile.model.MarketerProfileModel
import app.client.core.domain.feature.marketer.profile.repository.MarketerProfileRepository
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
            // The cache is queried a second time here instead of reusing the first result.
            marketerProfileCacheDataSource.getProfile()
        } else {
            getOnlineProfile()
        }
    }


    override suspend fun getOnlineProfile(): MarketerProfileModel? {
        val result = profileMarketerOnlineDataSource.profile()
        // The online result is cached before it is returned, including a null result, so the next
        // cache read sees whatever this call stored.
        marketerProfileCacheDataSource.saveProfile(result)
        return result
    }
}
