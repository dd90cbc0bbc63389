/*
 * Fetches insurance company ratings through the injected endpoint and turns each response item
 * into a domain RateEns, running the call inside the inherited safeApiCall wrapper.
 */
package com.obbelix.bimito.remote.coreService.rate

import com.obbelix.bimito.domain.usecase.rate.model.RateEns
import com.obbelix.bimito.remote.AbstractApiService
import com.obbelix.bimito.remote.coreService.rate.RateApi
import com.obbelix.bimito.remote.coreService.rate.InsuranceRateEndPoint

class InsuranceRateApiService @javax.inject.Inject constructor(private val insuranceRateEndPoint: InsuranceRateEndPoint):AbstractApiService(), RateApi {
    override suspend fun getRate(): ArrayList<RateEns>?{
        // A null data field yields null rather than an empty list; otherwise each item maps, in
        // order, to one RateEns, and null counts or sub-ratings stay null.
        return safeApiCall { insuranceRateEndPoint.getRate() }.data?.mapTo(ArrayList()) { dto->
            RateEns(
                dto.id,
                dto.companyName,
                dto.rate,
                dto.totalReviews?.toLong(),
                dto.premiumAmountRate?.toLong(),
                dto.insuranceCoverageRate?.toLong(),
                dto.supportRate?.toLong(),
                dto.amountDamageRate?.toLong()
            )
        }
    }
    }
