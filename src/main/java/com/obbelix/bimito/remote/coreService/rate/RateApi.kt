/*
 * Declares the domain-facing ratings contract.
 */
package com.obbelix.bimito.remote.coreService.rate

import com.obbelix.bimito.domain.usecase.rate.model.RateEns

/** The insurance companies' ratings from the server (null when the answer holds none). */
interface RateApi {
    /**
     * Callers must handle null separately from an empty list.
     */
    suspend fun getRate(): ArrayList<RateEns>?
}
