/*
 * Reads and stores the device's copy of that list as InsuranceListResponseEns values; insertOrgs
 * accepts null elements.
 */
package com.obbelix.bimito.cache.db.coreService.org

import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.InsuranceListResponseEns

/** The insurance companies (organisations) list kept on the device. */
interface OrgCacheDataSource {
    suspend fun getOrgInsuranceList(): List<InsuranceListResponseEns>
    suspend fun insertOrgs(orgs: List<InsuranceListResponseEns?>)
}
