package com.obbelix.bimito.data.marketingService

import com.obbelix.bimito.domain.usecase.marketingService.model.FaqResponseEns

/**
 * The marketing service's calls as the repository sees them: domain models out, errors thrown.
 */
interface MarketingServiceApi {
    /** The FAQ page of the category [tag]; a call without a tag fails. */
    suspend fun getFrequentlyAskedQuestions(tag: String?): FaqResponseEns
}
