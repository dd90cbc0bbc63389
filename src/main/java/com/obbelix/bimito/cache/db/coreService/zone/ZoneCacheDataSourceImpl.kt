/*
 * Reads provinces and cities from ZoneDao and maps them to domain models. getCities builds each
 * CityResponseEns inline from a city row. getProvinces and getZones both pass ProvinceWithCities
 * rows through toProvinceResponseEns.
 */
package com.obbelix.bimito.cache.db.coreService.zone

import javax.inject.Inject

import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.CityResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.ProvinceResponseEns
import com.obbelix.bimito.data.coreService.bimitoCommon.ZoneCacheDataSource
import com.obbelix.bimito.common.extensions.toProvinceResponseEns

/**
 * zoneDao is declared override, so ZoneCacheDataSource itself declares it as a property and
 * callers of the interface can reach the DAO directly.
 */
class ZoneCacheDataSourceImpl @Inject constructor(
    override val zoneDao: ZoneDao
) : ZoneCacheDataSource {

    override suspend fun getCities(
        provinceId: Int
    ): List<CityResponseEns> {
        return zoneDao.getCities(provinceId).map { cityEntity ->
            CityResponseEns(
                id = cityEntity.id,
                name = cityEntity.name,
                provinceID = cityEntity.provinceID
            )
        }
    }

    override suspend fun getProvinces(): List<ProvinceResponseEns> {
        return zoneDao.getProvinces().map { provinceEntity ->
            provinceEntity.toProvinceResponseEns()
        }
    }

    /**
     * ZoneDao backs this with the same query as getProvinces, so the two methods return the same
     * list.
     */
    override suspend fun getZones(): List<ProvinceResponseEns> {
        return zoneDao.getZones().map { provinceEntity ->
            provinceEntity.toProvinceResponseEns()
        }
    }
}
