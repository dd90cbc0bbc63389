/*
 * Serves shared app data (banners, insurance organisations and location lists) cache-first: it
 * reads the local cache and goes to the API only when the cache returns nothing, storing what it
 * fetches so later reads stay local. It also registers the device's FCM token with the server,
 * remembering the last token sent so an unchanged token is not sent again. Every cache and network
 * access casts the injected data sources to the concrete banner cache and API service types.
 */
package com.obbelix.bimito.data.bimitoCommon

import com.obbelix.bimito.cache.db.banner.BannerCacheDataSource
import com.obbelix.bimito.remote.bimitoCommonApis.BimitoCommonApiService
import com.obbelix.bimito.data.bimitoCommon.BimitoCommonCacheDataSource
import com.obbelix.bimito.data.bimitoCommon.BimitoCommonOnlineDataSource
import com.obbelix.bimito.data.FcmTokenCacheDataSource
import com.obbelix.bimito.data.token.TokenCacheDataSource
import com.obbelix.bimito.domain.usecase.BasicResponseEns as DeviceResponse
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.BannerEns as Banner
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.ProvinceResponseEns as LocationItem
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.InsuranceListResponseEns as OrgInsurance
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.repository.BimitoCommonRepository

class BimitoCommonDataRepository(tokenCacheDataSource: TokenCacheDataSource, fcmTokenCacheDataSource: FcmTokenCacheDataSource,
                                 bimitoCommonOnlineDataSource: BimitoCommonOnlineDataSource, bimitoCommonCacheDataSource: BimitoCommonCacheDataSource
) : BimitoCommonRepository {
    private val tokenCacheDataSource: TokenCacheDataSource = tokenCacheDataSource
    private val fcmTokenCacheDataSource: FcmTokenCacheDataSource = fcmTokenCacheDataSource
    private val bimitoCommonOnlineDataSource: BimitoCommonOnlineDataSource = bimitoCommonOnlineDataSource
    private val bimitoCommonCacheDataSource: BimitoCommonCacheDataSource = bimitoCommonCacheDataSource

    /**
     * Returns null when registration is skipped. For example, if the cached FCM token is "abc" and
     * fcmToken is "abc", no network call is made.
     */
    override suspend fun registerDevice(fcmToken: String?, appVersion: String?, buildType: Int): DeviceResponse? {
        val userToken:String?=tokenCacheDataSource.getUserToken()
        // Nothing to send without a logged-in user, or when this FCM token was already registered
        if(userToken.isNullOrEmpty()||fcmToken.isNullOrEmpty()||fcmToken==fcmTokenCacheDataSource.getFcmToken()){
            return null
        }
        val result = (bimitoCommonOnlineDataSource as BimitoCommonApiService).registerDevice(fcmToken, appVersion, buildType)
        // The token is saved only after the server call returns. If registerDevice throws, nothing
        // is recorded, so the next call tries again.
        fcmTokenCacheDataSource.saveFcmToken(fcmToken)
        return result
    }

    override suspend fun getBannerOnlineDataSource(): ArrayList<Banner> {
        val list=(bimitoCommonOnlineDataSource as BimitoCommonApiService).getBanners()
        // An empty response is not cached, so the next getBanners call goes to the network again.
        if(list.size>0)(bimitoCommonCacheDataSource as BannerCacheDataSource).insertBanner(list)
        return list
    }

    override suspend fun getBanners(): ArrayList<Banner> {
       // Only title, image and url are copied from each cached row. A null or empty result falls
       // back to the online fetch, which also refills the cache.
       val list= (bimitoCommonCacheDataSource as BannerCacheDataSource).bannerDao.getAllBanners()?.map { Banner(it.title,it.image,it.url) } as ArrayList<Banner>?
        return if(list!=null&&list.size>0) list else getBannerOnlineDataSource()
    }

    override suspend fun getOrgInsuranceList(): List<OrgInsurance> {
        val list = (bimitoCommonCacheDataSource as BannerCacheDataSource).getOrgInsuranceList()
        return list.ifEmpty { getOrgInsuranceListOnlineDataSource() }
    }
    suspend fun getOrgInsuranceListOnlineDataSource(): List<OrgInsurance>{
        val list= (bimitoCommonOnlineDataSource as BimitoCommonApiService).getOrgInsuranceList()
      (bimitoCommonCacheDataSource as BannerCacheDataSource).insertOrgs(list)
        return list
    }

    override suspend fun getProvinces(): List<LocationItem> {
        val list = (bimitoCommonCacheDataSource as BannerCacheDataSource).getProvinces()
        return list.ifEmpty { getZonesOnlineDataSource() }
    }

    override suspend fun getZones(): List<LocationItem> {
        val list = (bimitoCommonCacheDataSource as BannerCacheDataSource).getZones()
        return list.ifEmpty { getZonesOnlineDataSource() }
    }
    suspend fun getZonesOnlineDataSource(): List<LocationItem> {
        val list = (bimitoCommonOnlineDataSource as BimitoCommonApiService).getZones()
        // Zones are written one at a time through the zone DAO rather than as a batch.
        list.forEach {
            (bimitoCommonCacheDataSource as BannerCacheDataSource).zoneDao.insertZone(it);
        }
        return list
    }

}
