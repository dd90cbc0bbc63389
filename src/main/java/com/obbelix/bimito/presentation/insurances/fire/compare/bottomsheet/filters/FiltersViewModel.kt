/*
 * Holds the filter panel's working copy of the comparison data and the FiltersState it publishes.
 * syncState must run before hasActiveFilters reflects the real selection; until then, the fields
 * hold placeholders set in init. updateWithDefaults and needToRefresh push state through
 * stateFlow, while handleError writes to the base class's state instead.
 */
package com.obbelix.bimito.presentation.insurances.fire.compare.bottomsheet.filters

import androidx.lifecycle.MutableLiveData
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.fire.compare.model.FirePriceResponseEns
import com.obbelix.bimito.presentation.insurances.fire.compare.bottomsheet.constructioncost.model.ConstructionCostModel
import com.obbelix.bimito.presentation.insurances.fire.compare.bottomsheet.filters.FiltersState
import com.obbelix.bimito.presentation.base.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class FiltersViewModel @Inject constructor(exceptionDecorator: ExceptionDecoratorProvider?) :
    BaseViewModel<FiltersState>(FiltersState()) {
    lateinit var defaultConstructionCostValue: ConstructionCostModel
    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator
    var uiState: FiltersState = FiltersState()
    val stateFlow: MutableLiveData<FiltersState> = MutableLiveData(uiState)
    lateinit var listPrices: List<FirePriceResponseEns>
    lateinit var priceResponse: ConstructionCostModel
    lateinit var idSelectedCompanies: ArrayList<Int>

    init {
        // Filling the lateinit fields here means reads before syncState never throw
        // UninitializedPropertyAccessException.
        placeholderValues()
    }

    fun syncState(
        listComparePrices: List<FirePriceResponseEns>,
        listSelectedCompanies: ArrayList<Int>,
        constructionCostValue: ConstructionCostModel,
        defaultConstructionCostValue: ConstructionCostModel,
    ) {
        this.listPrices = listComparePrices
        this.idSelectedCompanies = listSelectedCompanies
        this.priceResponse = constructionCostValue
        this.defaultConstructionCostValue = defaultConstructionCostValue
    }

    fun hasActiveFilters(): Boolean {
        // A filter counts as active when the chosen cost is not equal to the default, or when any
        // company id is selected. Both clauses are false after init.
        return priceResponse != defaultConstructionCostValue || idSelectedCompanies.isNotEmpty()
    }

    private val viewState get() = state

    fun needToRefresh() {
        // Replaces the state with a fresh FiltersState, so counts, the cost key and the flags all
        // return to their defaults.
        uiState = FiltersState()
        stateFlow.value = uiState

    }

    // Errors are published through the base view model's state stream
    fun handleError(throwable: Throwable) {
        // A null exceptionDecorator leaves exceptionInfo null. isLoading is always cleared, so a
        // loading indicator does not stay on after a failure.
        uiState = uiState.copy(exceptionInfo = exceptionDecorator?.map(throwable), isLoading = false)
        viewState.value = uiState
    }

    private fun placeholderValues() {
        listPrices = emptyList()
        priceResponse = ConstructionCostModel()
        defaultConstructionCostValue = ConstructionCostModel()
        idSelectedCompanies = ArrayList()
    }

    /**
     * Each argument defaults to the current field, so callers name only what changed. For example,
     * updateWithDefaults(optionCount = 3) keeps the key, the selected count and the flag as they
     * are.
     */
    fun updateWithDefaults(
        optionCount: Int = uiState.optionCount,
        selectedCount: Int = uiState.selectedCount,
        constructionCostKey: String? = uiState.constructionCostKey,
        hasActiveFilters: Boolean = uiState.hasActiveFilters,
    ) {
        uiState = uiState.copy(
            constructionCostKey = constructionCostKey,
            selectedCount = selectedCount,
            optionCount = optionCount,
            hasActiveFilters = hasActiveFilters
        )
        stateFlow.value = uiState
    }

}
