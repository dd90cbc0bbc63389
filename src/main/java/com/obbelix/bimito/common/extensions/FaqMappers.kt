package com.obbelix.bimito.common.extensions

import com.obbelix.bimito.domain.usecase.marketingService.model.QuestionsResponseEns
import com.obbelix.bimito.presentation.frequentlyAskedQuestions.model.QuestionsResponseModel

// Mappers from the FAQ domain models to the parcelable models the FAQ screens pass around.

/** The question as the parcelable model the FAQ list and the FAQ detail sheet take. */
fun QuestionsResponseEns.toModel(): QuestionsResponseModel =
    QuestionsResponseModel(categoryMachineName, type, position, question, answer)
