/*
 * Holds the FAQ screen's load result. questions and error are read-only aliases of fqaData and
 * errorState, so copy() and the constructor must set the underlying fields.
 */
package com.obbelix.bimito.presentation.frequentlyAskedQuestions

import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.domain.usecase.marketingService.model.QuestionsResponseEns
import com.obbelix.bimito.presentation.base.UiState

/** FAQ screen state: the loaded questions of one category, or the error of the load. */
data class FqaState(
    val isLoading: Boolean = false,
    val fqaData: List<QuestionsResponseEns>? = null,
    val errorState: ErrorState? = null,
) : UiState() {
    val questions: List<QuestionsResponseEns>? get() = fqaData
    val error: ErrorState? get() = errorState
}
