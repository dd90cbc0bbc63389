/*
 * Fetches the list of insurance company rates from the travel insurance API and, before handing it
 * on, sets a rating-page link on each entry whose company id is one of a fixed set. The single
 * suspend task() does both steps: it calls the service, mutates the returned list in place, and
 * wraps that same list in an ApiResult. It takes no input, which fits the no-input use case base
 * it extends.
 */
package com.obbelix.bimito.domain.usecase.travel.usecase

import com.obbelix.bimito.domain.usecase.SupplierUseCase as NoInputUseCase
import com.obbelix.bimito.remote.marcoService.travel.TravelInsuranceApiService
import com.obbelix.bimito.domain.usecase.rate.model.RateEns as InsuranceCompanyRate
import com.obbelix.bimito.domain.usecase.ApiClient
import com.obbelix.bimito.domain.DataResult as ApiResult

/**
 * The ApiClient's service must be a TravelInsuranceApiService, because the cast in task() throws
 * ClassCastException for any other type.
 */
class GetInsuranceCompanyRateUseCase(
        private val apiClient: ApiClient
) : NoInputUseCase<ArrayList<InsuranceCompanyRate>>() {
    /**
     * If the service returns null, the safe call skips the loop and null is what gets wrapped; an
     * empty list passes through unchanged.
     */
    override suspend fun task(): ApiResult<ArrayList<InsuranceCompanyRate>> {
        // Each known company id gets the link to its rating page
        return ApiResult((apiClient.service as TravelInsuranceApiService).getInsuranceCompanyRate()?.apply {
            for (company in this) {
                // Ids with no branch here, such as 23 to 27, 29 or anything above 30, keep
                // whatever url the API gave them; a company with id 6, for example, gets the sixth
                // link below.
                when (company.companyId) {
                    1 -> company.url = "https://mobile.azki.com/providers/alborz-insurance?tab=rate"

                    2 -> company.url = "https://mobile.azki.com/providers/arman-insurance?tab=rate"

                    3 -> company.url = "https://mobile.azki.com/providers/asia-insurance?tab=rate"

                    4 -> company.url = "https://mobile.azki.com/providers/sina-insurance?tab=rate"

                    5 -> company.url = "https://mobile.azki.com/providers/dana-insurance?tab=rate"

                    6 -> company.url = "https://mobile.azki.com/providers/day-insurance?tab=rate"

                    7 -> company.url = "https://mobile.azki.com/providers/iran-insurance?tab=rate"

                    8 -> company.url = "https://mobile.azki.com/providers/karafarin-insurance?tab=rate"

                    9 -> company.url = "https://mobile.azki.com/providers/kosar-insurance?tab=rate"

                    10 -> company.url = "https://mobile.azki.com/providers/maa-insurance?tab=rate"

                    11 -> company.url = "https://mobile.azki.com/providers/mellat-insurance?tab=rate"

                    12 -> company.url = "https://mobile.azki.com/providers/mihan-insurance?tab=rate"

                    13 -> company.url = "https://mobile.azki.com/providers/moalem-insurance?tab=rate"

                    14 -> company.url = "https://mobile.azki.com/providers/pasargad-insurance?tab=rate"

                    15 -> company.url = "https://mobile.azki.com/providers/parsian-insurance?tab=rate"

                    16 -> company.url = "https://mobile.azki.com/providers/tejarat-no-insurance?tab=rate"

                    17 -> company.url = "https://mobile.azki.com/providers/taavon-insurance?tab=rate"

                    18 -> company.url = "https://mobile.azki.com/providers/razi-insurance?tab=rate"

                    19 -> company.url = "https://mobile.azki.com/providers/saman-insurance?tab=rate"

                    20 -> company.url = "https://mobile.azki.com/providers/sarmad-insurance?tab=rate"

                    21 -> company.url = "https://mobile.azki.com/providers/novin-insurance?tab=rate"

                    22 -> company.url = "https://mobile.azki.com/providers/asmari-insurance?tab=rate"

                    // The numbering jumps from 22 to 28 and then to 30, so the set of mapped ids
                    // is not contiguous.
                    28 -> company.url = "https://mobile.azki.com/providers/hafez-insurance?tab=rate"

                    30 -> company.url = "https://mobile.azki.com/providers/tosee-insurance?tab=rate"
                }
            }
        })
    }
}
