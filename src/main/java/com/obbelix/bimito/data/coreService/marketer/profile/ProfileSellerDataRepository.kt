/*
 * Supplies the seller profile and the contract document types, serving the profile from a local
 * cache and refreshing it from the remote service. Each call casts the injected cache and service
 * to their concrete classes, so the injected instances must be those types. A network fetch writes
 * its result into the cache, so later cached reads return it.
 */
package com.obbelix.bimito.data.coreService.marketer.profile

import javax.inject.Inject

import com.obbelix.bimito.cache.db.coreService.marketer.profile.MarketerProfileCacheDataSourceImp
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerContractDocumentTypeResponseEns
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerProfileResponseEns
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.repository.ProfileSellerRepository
import com.obbelix.bimito.remote.coreService.marketer.profile.SellerProfileApiService

import com.obbelix.bimito.common.util.ContextUtils

import com.obbelix.bimito.data.coreService.marketer.profile.MarketerProfileCacheSource
import com.obbelix.bimito.remote.coreService.marketer.profile.SellerProfileService

class ProfileSellerDataRepository @Inject constructor(
    private val cacheDataSource: MarketerProfileCacheSource,
    private val apiService: SellerProfileService
) : ProfileSellerRepository {

    // Serves the cached profile unless it is missing, in which case it is loaded from the network
    override suspend fun getCacheProfile(): SellerProfileResponseEns {
        // The cache is read twice; if the second read yields null, the elvis falls back to a
        // network fetch.
        return if (ContextUtils.isMissing((cacheDataSource as MarketerProfileCacheDataSourceImp).getProfile())
        ) getOnlineProfile() else cacheDataSource.getProfile() ?: getOnlineProfile()
    }

    override suspend fun getOnlineProfile(): SellerProfileResponseEns {
        // apply stores the fetched profile before returning it; if the fetch throws, nothing is
        // saved.
        return (apiService as SellerProfileApiService).fetchSellerProfile().apply {
            (cacheDataSource as MarketerProfileCacheDataSourceImp).saveProfile(this)
        }
    }

    override suspend fun sellerContractDocumentType(): SellerContractDocumentTypeResponseEns {
        // Not cached, so each call reaches the network.
        return (apiService as SellerProfileApiService).fetchContractDocumentType()
    }
}
