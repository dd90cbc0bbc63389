/*
 * Fetches frequently asked questions through the injected repository and returns them as a
 * DataResult, filling the task step of the SingleUseCase base.
 */
package com.obbelix.bimito.domain.usecase.marketingService.useCase

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SingleUseCase
import com.obbelix.bimito.domain.usecase.marketingService.model.FaqResponseEns
import com.obbelix.bimito.domain.usecase.marketingService.repository.MarketingServiceRepository
import javax.inject.Inject

class GetFrequentlyAskedQuestionsUseCase @Inject constructor(
    private val marketingServiceRepository: MarketingServiceRepository
) : SingleUseCase<String?, FaqResponseEns>() {

    /**
     * The input goes to the repository unchanged, null included, and any exception the repository
     * throws is not caught here.
     */
    override suspend fun task(input: String?): Result2<FaqResponseEns> {
        val frequentlyAskedQuestions = marketingServiceRepository.getFrequentlyAskedQuestions(input)
        return Result2(frequentlyAskedQuestions)
    }
}
