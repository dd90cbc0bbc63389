/*
 * Stores and reads cached banners, provinces, zones, cities and insurance organizations through
 * DAOs, and maps rows to domain models in both directions. Each insert replaces a whole table: it
 * clears the table first and then saves the new rows. The read methods map every returned row in
 * the order the DAO gives it.
 */
package com.obbelix.bimito.cache.db.banner

import com.obbelix.bimito.cache.LocationDataSource
import com.obbelix.bimito.cache.db.banner.mapper.BannerResponseTableMapper
import com.obbelix.bimito.cache.db.org.OrgDao
import com.obbelix.bimito.cache.db.coreService.zone.ZoneDao
import com.obbelix.bimito.remote.dto.fire.setorderinformation.mapper.toDomain
import com.obbelix.bimito.data.banner.BannerCacheDataSourceContract
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.BannerEns as Banner
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.CityResponseEns as City
import com.obbelix.bimito.domain.home.model.entity.Organization
import com.obbelix.bimito.domain.home.model.entity.Province

class BannerCacheDataSource(
    private val bannerDao: BannerDao,
    private val bannerResponseTableMapper: BannerResponseTableMapper,
    private val zoneDao: ZoneDao,
    private val orgDao: OrgDao,
    private val locationDataSource: LocationDataSource
) : BannerCacheDataSourceContract {

    override suspend fun insertBanner(result: ArrayList<Banner>?) {
        // Clear-then-insert acts as a replace. A null result clears the table and then inserts an
        // empty list, which leaves it empty.
        bannerDao.clearBanner()
        bannerDao.insertBann(
            result?.map {
                bannerResponseTableMapper.mapFromEntity(it, 1)
            } ?: emptyList()
        )
    }

    override suspend fun getProvinces(): List<Province> {
        return zoneDao.getProvinces().map {
            it.toDomain()
        }
    }

    override suspend fun getZones(): List<Province> {
        return zoneDao.getZones().map {
            it.toDomain()
        }
    }

    override suspend fun getCities(parentId: Int): List<City> {
        // Rows are filtered by parentId in the DAO and passed positionally to City as id,
        // cityName, parentName. No matches gives an empty list.
        return zoneDao.getCities(parentId).map {
            City(
                it.id, it.cityName, it.parentName
            )
        }
    }

    override suspend fun insertOrgs(result: List<Organization>) {
        val orgs =
            result.map {
                // Each field is force-unwrapped; one null field throws before the clear, leaving
                // the table as it was.
                com.obbelix.bimito.cache.db.org.Organization(
                    mainPageId = it.mainPageId!!,
                    id = it.id!!,
                    name = it.name!!,
                    logo = it.logo!!,
                    minCoverage = it.minCoverage!!,
                    rate = it.rate!!
                )
            }
        // The clear and the save are separate calls. An empty input list therefore leaves the
        // organization table empty.
        orgDao.clearOrgs()
        orgDao.saveOrgs(orgs)
    }

    override suspend fun getOrgInsuranceList(): List<Organization> {
        // Copies each cached row back field by field, without the null checks that insertOrgs
        // applies on the way in.
        return orgDao.getOrgs().map {
            Organization(
                mainPageId = it.mainPageId,
                id = it.id,
                name = it.name,
                logo = it.logo,
                minCoverage = it.minCoverage,
                rate = it.rate
            )
        }
    }

}
