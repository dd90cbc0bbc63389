/*
 * Fetches the FAQ page through MarketingServiceApi on every request, with no caching or mapping.
 */
package com.obbelix.bimito.data.marketingService

import com.obbelix.bimito.domain.usecase.marketingService.model.FaqResponseEns
import com.obbelix.bimito.domain.usecase.marketingService.repository.MarketingServiceRepository
import javax.inject.Inject

/**
 * The FAQ comes from the server on every call; nothing is cached.
 */
class MarketingServiceDataRepository @Inject constructor(
    private val apiService: MarketingServiceApi,
) : MarketingServiceRepository {

    /**
     * The repository's id is passed on as the API's tag parameter, including when it is null.
     */
    override suspend fun getFrequentlyAskedQuestions(id: String?): FaqResponseEns =
        apiService.getFrequentlyAskedQuestions(id)
}
