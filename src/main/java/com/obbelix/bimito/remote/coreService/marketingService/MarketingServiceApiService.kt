/*
 * Fetches a FAQ page through MarketingServiceEndpoint and copies it field by field into the domain
 * model; every field is left null when the answer has no data.
 */
package com.obbelix.bimito.remote.coreService.marketingService

import com.obbelix.bimito.data.marketingService.MarketingServiceApi
import com.obbelix.bimito.domain.usecase.marketingService.model.FaqResponseEns
import com.obbelix.bimito.domain.usecase.marketingService.model.QuestionsResponseEns
import com.obbelix.bimito.remote.AbstractApiService
import javax.inject.Inject

/**
 * Calls the marketing service and maps its answers into domain models. The FAQ answer is a plain
 * answer (its own messageCode), so it goes through executionWithSimpleResponse.
 */
class MarketingServiceApiService @Inject constructor(
    private val marketingEndpoint: MarketingServiceEndpoint,
) : AbstractApiService(), MarketingServiceApi {

    override suspend fun getFrequentlyAskedQuestions(tag: String?): FaqResponseEns {
        val page = executionWithSimpleResponse { marketingEndpoint.getFrequentlyAskedQuestions(tag) }.data
        // A null faqs list stays null, while an empty list becomes an empty ArrayList.
        return FaqResponseEns(
            title = page?.title,
            htmlContent = page?.htmlContent,
            metaTitle = page?.metaTitle,
            metaKeywords = page?.metaKeywords,
            metaDescription = page?.metaDescription,
            categoryMachineName = page?.categoryMachineName,
            faqs = page?.faqs?.mapTo(ArrayList()) {
                // Arguments are passed by position, so reordering the parameters of
                // QuestionsResponseEns would silently swap values that share a type.
                QuestionsResponseEns(it.categoryMachineName, it.type, it.position, it.question, it.answer)
            },
        )
    }
}
