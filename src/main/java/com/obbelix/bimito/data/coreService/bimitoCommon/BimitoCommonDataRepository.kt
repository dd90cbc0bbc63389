/*
 * Implements the common repository by sending each call to the remote API holder, to a local
 * cache, or to a cache-first lookup that falls back to the network and stores what it fetched.
 * Banners, the org insurance list, provinces and zones follow that cache-then-network path.
 * Addresses, shipping, delivery data, receiver info, balance and app version go straight to the
 * API. Onboarding state and cities are read only from local storage. Device registration uses the
 * stored session token and the last sent FCM token to decide whether a server call is needed.
 */
package com.obbelix.bimito.data.coreService.bimitoCommon

import javax.inject.Inject

import com.obbelix.bimito.domain.usecase.BasicResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.AddNewAddressRequestEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.BannerEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.GetDeliveryTimesRequestEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.InitialShippingRequestEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.InsuranceListResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.ProvinceResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.SetReceiverInfoRequestEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository
import com.obbelix.bimito.data.coreService.banner.BannerCacheDataSource
import com.obbelix.bimito.data.coreService.bimitoCommon.BimitoCommonApiHolder
import com.obbelix.bimito.cache.db.coreService.org.OrgCacheDataSource
import com.obbelix.bimito.data.coreService.bimitoCommon.ZoneCacheDataSource
import com.obbelix.bimito.data.FcmTokenCacheDataSource
import com.obbelix.bimito.data.token.TokenCacheDataSource
import com.obbelix.bimito.data.BimitoCacheDataSource

class BimitoCommonDataRepository @Inject constructor(
    private val tokenCacheDataSource: TokenCacheDataSource,
    private val fcmTokenCacheDataSource: FcmTokenCacheDataSource,
    private val apiService: BimitoCommonApiHolder,
    private val bannerCacheDataSource: BannerCacheDataSource,
    private val zoneCacheDataSource: ZoneCacheDataSource,
    private val orgsCacheDataSource: OrgCacheDataSource,
    private val bimitoCacheDataSource: BimitoCacheDataSource,
) : BimitoCommonRepository {


    override suspend fun addNewAddress(request: AddNewAddressRequestEns) =
        apiService.addNewAddress(request)

    override suspend fun appVersion() = apiService.appVersion()

    override suspend fun balance() = apiService.balance()

    override suspend fun device(fcmToken: String?,deviceName: String,deviceType: Int): BasicResponseEns? {
        val token = tokenCacheDataSource.getToken()
        // Only register when logged in and the FCM token differs from the stored one
        if (token.isNullOrEmpty() || fcmToken.isNullOrEmpty() || fcmToken == fcmTokenCacheDataSource.getFcmToken()) {
            return null
        }
        // The FCM token is cached only after this call returns, so if it throws, the next call
        // sees a different cached token and retries the registration.
        val device = apiService.device(deviceName = deviceName, fcmToken = fcmToken, deviceType = deviceType)
        fcmTokenCacheDataSource.setFcmToken(fcmToken)
        return device
    }

    /**
     * An empty API result is not written, so whatever the banner cache already held stays in
     * place. Both branches return the same fetched list.
     */
    override suspend fun getBannerOnlineDataSource(): List<BannerEns> {
        val banners_db = apiService.getBanners()
        if (banners_db.size > 0){
            bannerCacheDataSource.insertBanner(banners_db)
            return banners_db
        }
        return banners_db
    }

    /**
     * A null or an empty cache both trigger a network fetch. For example, a cache returning []
     * leads to apiService.getBanners(), and a non-empty cache is returned without any network
     * call.
     */
    override suspend fun getBanners(): List<BannerEns> {
        val banners_db = bannerCacheDataSource.getBanners()
        return if (banners_db == null) {
            getBannerOnlineDataSource()
        } else {
            if(banners_db.isEmpty()){
                getBannerOnlineDataSource()
            }else{
                banners_db
            }
        }
    }

    /**
     * Cities come only from the zone cache, with no network fallback here, so they depend on zones
     * having been stored earlier.
     */
    override suspend fun getCities(id: Int) = zoneCacheDataSource.getCities(id)

    override suspend fun getDeliveryAddresses(id: Long) = apiService.getDeliveryAddresses(id)

    override suspend fun getDeliveryTimes(request: GetDeliveryTimesRequestEns) =
        apiService.getDeliveryTimes(request)

    override suspend fun getDeliveryZones(id: Long) = apiService.getDeliveryZones(id)

    /**
     * This reads the same banner cache as getBanners. Once either method has stored banners, both
     * return that cached list, and marketer banners are fetched only while the cache is null or
     * empty.
     */
    override suspend fun getMarketerBanner(): List<BannerEns> {
        val banners_db = bannerCacheDataSource.getBanners()
        return if (banners_db == null) {
            getMarketerBannerOnlineDataSource()
        } else {
            if(banners_db.isEmpty()){
                getMarketerBannerOnlineDataSource()
            }else{
                banners_db
            }
        }
    }

    override suspend fun getMarketerBannerOnlineDataSource(): List<BannerEns> {
        val banners_db = apiService.getMarketerBanners()
        if (banners_db.size > 0){
            bannerCacheDataSource.insertBanner(banners_db)
            return banners_db
        }
        return banners_db
    }

    override suspend fun getMyAddresses(id: Long) = apiService.getMyAddresses(id)

    /**
     * Onboarding flag and count are kept only in local storage and never reach the API.
     */
    override suspend fun getOnBoarding() = bimitoCacheDataSource.getOnBoarding()

    override suspend fun getOnBoardingCount() = bimitoCacheDataSource.getOnBoardingCount()

    /**
     * This skips the cache check and always fetches, which also rewrites the org cache.
     */
    override suspend fun getOnlineOrgInsuranceList() = getOrgInsuranceListOnlineDataSource()

    /**
     * Only an empty cached list triggers the fetch. The cache result is used directly, with no
     * null check as the banner methods have.
     */
    override suspend fun getOrgInsuranceList(): List<InsuranceListResponseEns> {
        val orgs_db = orgsCacheDataSource.getOrgInsuranceList()
        return orgs_db.ifEmpty {
            getOrgInsuranceListOnlineDataSource()
        }
    }

    suspend fun getOrgInsuranceListOnlineDataSource(): List<InsuranceListResponseEns> {
        val orgs_online = apiService.getOrgInsuranceList()
        // The fetched list is inserted even when empty, unlike the banner fetches, which skip
        // empty results.
        orgsCacheDataSource.insertOrgs(orgs_online)
        return orgs_online
    }

    /**
     * An empty province cache falls back to the full zone download, which fills the zone cache and
     * returns that zone list as the provinces.
     */
    override suspend fun getProvinces(): List<ProvinceResponseEns> {
        val provinces_db = zoneCacheDataSource.getProvinces()
        return provinces_db.ifEmpty {
            getZonesOnlineDataSource()
        }
    }

    override suspend fun getReceiverInfo(id: Long) = apiService.getReceiverInfo(id)

    override suspend fun getReserveShipping(id: Long) = apiService.getReserveShipping(id)

    override suspend fun getZones(): List<ProvinceResponseEns> {
        val zones_db = zoneCacheDataSource.getZones()
        return zones_db.ifEmpty {
            getZonesOnlineDataSource()
        }
    }

    suspend fun getZonesOnlineDataSource(): List<ProvinceResponseEns> {
        val zones_online = apiService.getZones()
        // Each element is inserted one at a time through the cache's zoneDao, so a failure partway
        // leaves only the earlier elements stored.
        zones_online.forEach {
            zoneCacheDataSource.zoneDao.insertZones(it)
        }
        return zones_online
    }

    override suspend fun initialShipping(request: InitialShippingRequestEns) =
        apiService.initialShipping(request)

    override suspend fun removeAddress(id: Long) = apiService.removeAddress(id)

    override suspend fun setOnBoarding(boolean: Boolean) =
        bimitoCacheDataSource.setOnBoarding(boolean)

    override suspend fun setOnBoardingCount(index: Int) = bimitoCacheDataSource.setOnBoardingCount(index)

    override suspend fun setReceiverInfo(request: SetReceiverInfoRequestEns) =
        apiService.setReceiverInfo(request)

}
