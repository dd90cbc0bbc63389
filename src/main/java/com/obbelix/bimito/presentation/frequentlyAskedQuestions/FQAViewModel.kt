package com.obbelix.bimito.presentation.frequentlyAskedQuestions

import androidx.lifecycle.SavedStateHandle
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.marketingService.useCase.GetFrequentlyAskedQuestionsUseCase
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as AppExceptionDecorator
import com.obbelix.bimito.common.exception.ErrorMapper
import kotlinx.coroutines.flow.MutableStateFlow
import com.obbelix.bimito.presentation.frequentlyAskedQuestions.FqaState
import com.obbelix.bimito.presentation.frequentlyAskedQuestions.adapter.FAQTagModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import org.json.JSONArray
import org.json.JSONException

@HiltViewModel
class FQAViewModel @Inject constructor(savedStateHandle: SavedStateHandle, exceptionDecorator: AppExceptionDecorator,private val useCase: GetFrequentlyAskedQuestionsUseCase
): BaseViewModel<FqaState>(initialState = FqaState()) {
    /**
     * The constructor's AppExceptionDecorator is stored here so onError can map failures, and it
     * can be reassigned after construction.
     */
    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator
    /**
     * This default is the tag getFaqTag gives before any other value arrives.
     */
    private val fqaTagFlow = MutableStateFlow("third-party-insurance")
    override fun onCleared() {
        // Disposing the use case here ties its pending work to this view model's lifetime.
        useCase.dispose()
    }

    // Returns the current tag held by the flow, or the default tag if none was set yet.
    fun getFaqTag(): String {
        return fqaTagFlow.value
    }

    fun getFrequentlyAskedQuestions(
        fqaTag: String
    ){
        // Each update replaces the whole state, so fields not passed fall back to FqaState
        // defaults, clearing earlier data or errors.
        state.value = FqaState(isLoading = true)
        useCase.perform(fqaTag) {
        onSuccess = { result ->
            state.value = FqaState(fqaData = result.value?.faqs, isLoading = false)
        }

        onError = { error ->
            val s = exceptionDecorator?.let { ErrorMapper.map(it,error) }
            state.value = FqaState(errorState = s, isLoading = false)
        }
    } }

    /** The category whose questions are shown; starts as [getFaqTag]'s default. */
    @get:JvmName("currentFaqTag")
    var faqTag: String = getFaqTag()
        private set

    fun setFaqTag(tag: String) {
        faqTag = tag
        fqaTagFlow.value = tag
    }

    /** Loads the questions of [faqTag]. */
    fun loadFrequentlyAskedQuestions(faqTag: String) = getFrequentlyAskedQuestions(faqTag)

    /** The category tags of the bundled list [json] (entries {id, title, category_machine_name}). */
    fun createFqaTagsList(json: String): ArrayList<FAQTagModel> {
        val tags = ArrayList<FAQTagModel>()
        try {
            val array = JSONArray(json)
            for (i in 0 until array.length()) {
                val item = array.getJSONObject(i)
                tags.add(FAQTagModel(item.getInt("id"), item.getString("title"), item.getString("category_machine_name")))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return tags
    }

    /** A tapped question opens in full in the FAQ sheet. */
    fun dispatch(action: FqaAction) {
        navigate(FQAFragmentDirections.actionFqaFragmentToFaqMoreBottomSheet(action.question))
    }
}
