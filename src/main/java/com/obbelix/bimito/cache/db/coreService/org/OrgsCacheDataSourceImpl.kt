/*
 * Keeps the insurance organization list in the local database through OrgDao and converts between
 * stored OrgEntity rows and InsuranceListResponseEns. Reading maps each stored row field for
 * field. Writing requires every entry and field to be non-null, then clears the table and inserts
 * the new rows.
 */
package com.obbelix.bimito.cache.db.coreService.org

import javax.inject.Inject

import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.InsuranceListResponseEns
import com.obbelix.bimito.cache.db.coreService.org.OrgCacheDataSource
import com.obbelix.bimito.cache.db.org.OrgDao
import com.obbelix.bimito.cache.db.coreService.org.OrgEntity

class OrgsCacheDataSourceImpl @Inject constructor(
    private val orgDao: OrgDao
) : OrgCacheDataSource {

    override suspend fun getOrgInsuranceList(): List<InsuranceListResponseEns> {
        // Rows come back in whatever order getOrgs returns them; nothing is sorted or filtered
        // here, so inactive organizations are included.
        return orgDao.getOrgs().map { orgEntity ->
            InsuranceListResponseEns(
                active = orgEntity.active,
                bazaryabWage = orgEntity.bazaryabWage,
                icon = orgEntity.icon,
                id = orgEntity.id,
                insureOrder = orgEntity.insureOrder,
                name = orgEntity.name
            )
        }
    }

    override suspend fun insertOrgs(
        orgs: List<InsuranceListResponseEns?>
    ) {
        // The rows are mapped before the old ones are cleared, so a null entry or null field throws
        // while the table still holds them.
        val orgEntities = orgs.map { temp ->
            OrgEntity(
                id = temp?.id!!,
                active = temp.active!!,
                bazaryabWage = temp.bazaryabWage!!,
                icon = temp.icon!!,
                insureOrder = temp.insureOrder!!,
                name = temp.name!!,
            )

        }
        // Clearing first makes each write a full replace: ids missing from orgs are gone
        // afterwards, and an empty list leaves the table empty.
        orgDao.deleteOrgs()
        orgDao.insertOrgs(orgEntities)
    }
}
