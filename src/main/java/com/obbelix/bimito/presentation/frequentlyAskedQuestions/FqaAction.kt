package com.obbelix.bimito.presentation.frequentlyAskedQuestions

import com.obbelix.bimito.presentation.frequentlyAskedQuestions.model.QuestionsResponseModel

/** The user tapped [question] in the FAQ list. */
data class FqaAction(val question: QuestionsResponseModel)
