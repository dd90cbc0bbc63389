/*
 * Fetches the insurance companies' ratings from RateApi on every call.
 */
package com.obbelix.bimito.data.rate

import com.obbelix.bimito.domain.usecase.rate.InsuranceRateRepository
import com.obbelix.bimito.domain.usecase.rate.model.RateEns
import com.obbelix.bimito.remote.coreService.rate.RateApi
import javax.inject.Inject

/** The companies' ratings from [RateApi]; an answer without data is an empty list. */
class InsuranceRateDataRepository @Inject constructor(private val rateApi: RateApi) : InsuranceRateRepository {
    /**
     * A null from RateApi becomes a new empty ArrayList, so callers can iterate it or add to it
     * without a null check.
     */
    override suspend fun getRate(): ArrayList<RateEns> = rateApi.getRate() ?: arrayListOf()
}
