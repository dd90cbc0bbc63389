/*
 * Declares a suspending data source that fetches the FAQ response for an optional id.
 */
package com.obbelix.bimito.domain.usecase.marketingService.repository

import com.obbelix.bimito.domain.usecase.marketingService.model.FaqResponseEns

interface MarketingServiceRepository {
    suspend fun getFrequentlyAskedQuestions(id: String?): FaqResponseEns
}
