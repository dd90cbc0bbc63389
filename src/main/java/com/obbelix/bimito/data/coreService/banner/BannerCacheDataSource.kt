/*
 * Local banner store: reads the cached list, or writes a list whose entries may be null.
 */
package com.obbelix.bimito.data.coreService.banner

import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.BannerEns

/** Banners kept on the device so the home page shows them before the network answers. */
interface BannerCacheDataSource {
    suspend fun getBanners(): List<BannerEns>
    suspend fun insertBanner(banners: List<BannerEns?>)
}
