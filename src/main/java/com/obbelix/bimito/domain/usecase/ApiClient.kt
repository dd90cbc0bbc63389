/*
 * Bundles the travel service and the older payment service into one injectable argument for
 * PaymentModule's use cases.
 */
package com.obbelix.bimito.domain.usecase

import com.obbelix.bimito.remote.marcoService.travel.TravelInsuranceApiService
import javax.inject.Inject

/**
 * The remote service the older use cases call through; [service] is the travel insurance service
 * (the callers cast it to [TravelInsuranceApiService]).
 */
class ApiClient @Inject constructor(
    travelInsuranceApiService: TravelInsuranceApiService,
    /** The older payment service. */
    val paymentService: com.obbelix.bimito.remote.coreService.payment.PaymentService,
) {
    /**
     * Typed as Any, so callers must cast it back before use, and a wrong cast fails only at run
     * time.
     */
    val service: Any = travelInsuranceApiService
}
