/*
 * Local store of provinces and their cities: the cities of one province, the province list, and
 * the zones.
 */
package com.obbelix.bimito.data.coreService.bimitoCommon

import com.obbelix.bimito.cache.db.coreService.zone.ZoneDao
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.CityResponseEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.ProvinceResponseEns

/** Provinces and their cities kept on the device; [zoneDao] is used to store a fresh download. */
interface ZoneCacheDataSource {
    val zoneDao: ZoneDao
    /**
     * Cities are read for one province id at a time.
     */
    suspend fun getCities(provinceId: Int): List<CityResponseEns>
    suspend fun getProvinces(): List<ProvinceResponseEns>
    suspend fun getZones(): List<ProvinceResponseEns>
}
