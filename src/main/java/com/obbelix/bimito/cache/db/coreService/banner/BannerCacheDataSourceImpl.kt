/*
 * Converts between BannerEntity rows from BannerDao and BannerEns domain objects, copying the same
 * three fields in each direction; a write replaces the stored list instead of merging into it.
 */
package com.obbelix.bimito.cache.db.coreService.banner

import javax.inject.Inject

import com.obbelix.bimito.data.coreService.banner.BannerCacheDataSource
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.BannerEns

class BannerCacheDataSourceImpl @Inject constructor(
    private val bannerDao: BannerDao,
) : BannerCacheDataSource {

    /**
     * A null entity from the DAO still becomes a BannerEns with every field null, so the result
     * has one element per returned row.
     */
    override suspend fun getBanners(): List<BannerEns> {
        return bannerDao.getAll().map { entity ->
            BannerEns(
                bannerUrl = entity?.bannerUrl,
                clickable = entity?.clickable,
                redirectLink = entity?.redirectLink
            )
        }
    }

    /**
     * The delete runs first, so the table ends up holding only the given list. A null element is
     * stored as a row whose three fields are all null.
     */
    override suspend fun insertBanner(banners: List<BannerEns?>) {
        bannerDao.deleteAll()

        val entityList = banners.map { ens ->
            BannerEntity(
                bannerUrl = ens?.bannerUrl,
                clickable = ens?.clickable,
                redirectLink = ens?.redirectLink
            )
        }

        bannerDao.insertAll(entityList)
    }
}
