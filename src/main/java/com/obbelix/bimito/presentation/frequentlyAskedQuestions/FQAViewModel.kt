package com.obbelix.bimito.presentation.frequentlyAskedQuestions

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.marketingService.useCase.GetFrequentlyAskedQuestionsUseCase
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as AppExceptionDecorator
import com.obbelix.bimito.common.exception.ErrorMapper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import com.obbelix.bimito.presentation.frequentlyAskedQuestions.FqaState

class FQAViewModel(savedStateHandle: SavedStateHandle, exceptionDecorator: AppExceptionDecorator?,private val useCase: GetFrequentlyAskedQuestionsUseCase
): BaseViewModel<FqaState>(initialUiState = FqaState()) {
    /**
     * The constructor's AppExceptionDecorator is stored here so onError can map failures, and it
     * can be reassigned after construction.
     */
    var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator
    /**
     * This default must match the fallback in getFaqTag so both give the same tag before any other
     * value arrives.
     */
    private val fqaTagFlow = MutableStateFlow("third-party-insurance")
    override fun onCleared() {
        // Disposing the use case here ties its pending work to this view model's lifetime.
        useCase.dispose()
    }

    // Returns the tag collected from the flow so far, or the default tag if none was collected yet.
    fun getFaqTag(): String {
        var fqaTag = "third-party-insurance"
        viewModelScope.launch {
            fqaTagFlow.collect {
                fqaTag = it
            }
        }
        return fqaTag
    }

    fun getFrequentlyAskedQuestions(
        fqaTag: String
    ){ useCase.perform(fqaTag) {
        onStart {
            // Each update replaces the whole state, so fields not passed fall back to FqaState
            // defaults, clearing earlier data or errors.
            uiState.update (FqaState(isLoading = true))
        }

        onSuccess { result ->
            uiState.update(FqaState(fqaData = result.value.faqs, isLoading = false))
        }

        onError { error ->
            val s = exceptionDecorator?.let { ErrorMapper.map(it,error) }
            uiState.update(FqaState(errorState = s, isLoading = false))
        }

        onFinally {
        }
    } }
}
