/*
 * Fetches the insurance company rate list from the repository and, before returning it, sets each
 * entry's url by matching its numeric id against a fixed table of rate page addresses. The
 * repository is the only data source. The list returned is the one the repository gave, modified
 * in place and wrapped in a DataResult.
 */
package com.obbelix.bimito.domain.usecase.rate.usecase

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.rate.InsuranceRateRepository
import com.obbelix.bimito.domain.usecase.rate.model.RateEns

/**
 * The repository is injected through the constructor, and the class keeps no other state, so every
 * task call fetches the list again.
 */
class GetInsuranceCompanyRateUseCase @javax.inject.Inject constructor(
    private val rateRepository: InsuranceRateRepository
):SupplierUseCase<ArrayList<RateEns>?>() {
    override suspend fun task(): Result2<ArrayList<RateEns>?> {
        // getRate may return null. The safe call below then skips the loop, and null is wrapped
        // and returned as data rather than as an error.
        val insuranceCompany = rateRepository.getRate()
        // Attach the rate page link of each known insurance company by its id
        insuranceCompany?.forEach {
            // This when has no else branch, so an id outside the table keeps whatever url it
            // already had. The table covers ids 1 through 22, 28 and 30, so an entry with id 23,
            // 25 or 29 passes through unchanged.
            when(it.id){
                28 -> {it.url = "https://mobile.azki.com/providers/hafez-insurance?tab=rate" }
                3 -> {it.url = "https://mobile.azki.com/providers/asia-insurance?tab=rate"}
                18 -> {it.url = "https://mobile.azki.com/providers/razi-insurance?tab=rate"}
                15 -> {it.url = "https://mobile.azki.com/providers/parsian-insurance?tab=rate"}
                13 -> {it.url = "https://mobile.azki.com/providers/moalem-insurance?tab=rate"}
                11 -> {it.url = "https://mobile.azki.com/providers/mellat-insurance?tab=rate"}
                5 -> {it.url = "https://mobile.azki.com/providers/dana-insurance?tab=rate"}
                17 -> {it.url = "https://mobile.azki.com/providers/taavon-insurance?tab=rate"}
                16 -> {it.url = "https://mobile.azki.com/providers/tejarat-no-insurance?tab=rate"}
                12 -> {it.url = "https://mobile.azki.com/providers/mihan-insurance?tab=rate"}
                21 -> {it.url = "https://mobile.azki.com/providers/novin-insurance?tab=rate"}
                30 -> {it.url = "https://mobile.azki.com/providers/tosee-insurance?tab=rate"}
                10 -> {it.url = "https://mobile.azki.com/providers/maa-insurance?tab=rate"}
                4 -> {it.url = "https://mobile.azki.com/providers/sina-insurance?tab=rate"}
                7 -> {it.url = "https://mobile.azki.com/providers/iran-insurance?tab=rate"}
                22 -> {it.url = "https://mobile.azki.com/providers/asmari-insurance?tab=rate"}
                20 -> {it.url = "https://mobile.azki.com/providers/sarmad-insurance?tab=rate"}
                14 -> {it.url = "https://mobile.azki.com/providers/pasargad-insurance?tab=rate"}
                19 -> {it.url = "https://mobile.azki.com/providers/saman-insurance?tab=rate"}
                2 -> {it.url = "https://mobile.azki.com/providers/arman-insurance?tab=rate"}
                1 -> {it.url = "https://mobile.azki.com/providers/alborz-insurance?tab=rate"}
                8 -> {it.url = "https://mobile.azki.com/providers/karafarin-insurance?tab=rate"}
                6 -> {it.url = "https://mobile.azki.com/providers/day-insurance?tab=rate"}
                9 -> {it.url = "https://mobile.azki.com/providers/kosar-insurance?tab=rate"}
            }
        }
        // The entries were mutated in place, so the caller gets the same list object with its urls
        // filled in. This method has no failure path of its own.
        return Result2(insuranceCompany)
    }
}
