/*
 * Suspending source of insurance company ratings, returned as a mutable list.
 */
package com.obbelix.bimito.domain.usecase.rate

import com.obbelix.bimito.domain.usecase.rate.model.RateEns

interface InsuranceRateRepository {

	suspend fun getRate(): ArrayList<RateEns>
}
