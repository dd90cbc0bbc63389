/*
 * Holds the covers sheet's state: the offer prices, the growing list of covers and a CoversState
 * that is copied into stateLiveData on every publish. The fragment sets fields directly and calls
 * publishState, and errors go through onError to the base class's state.
 */
package com.obbelix.bimito.presentation.insurances.fire.compare.bottomsheet.covers

import androidx.lifecycle.MutableLiveData
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl
import com.obbelix.bimito.domain.usecase.fire.compare.model.FirePriceRequestEns
import com.obbelix.bimito.domain.usecase.fire.compare.model.FirePriceResponseEns
import com.obbelix.bimito.presentation.insurances.fire.compare.bottomsheet.covers.model.CoverModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class CoversViewModel @Inject constructor(
    exceptionDecorator: PresentationExceptionDecoratorImpl
) : BaseViewModel<CoversState>(CoversState()) {
    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator
    /**
     * Kept apart from the base state; publishState emits it only on stateLiveData.
     */
    private var uiState = CoversState()
    val stateLiveData = MutableLiveData(uiState)
    val coversLiveData = MutableLiveData<List<CoverModel>>()
    val requestLiveData = MutableLiveData<FirePriceRequestEns>()
    var prices: List<FirePriceResponseEns> = emptyList()
    /**
     * Only grows by appending, and entries of one type are not merged here.
     */
    var covers = ArrayList<CoverModel>()
    var allSelected = false
    /**
     * Omitted arguments keep the current values: with count 5, publishState(true) emits
     * allSelected true and count 5.
     */
    fun publishState(

        allSelected: Boolean = uiState.allSelected,

        count: Int = uiState.count
    ) {
        uiState = uiState.copy(
            allSelected = allSelected,
            count = count
        )
        stateLiveData.value = uiState
    }

    /**
     * Goes to the base state, which shows a toast, not to stateLiveData, so the button text stays
     * as it was; the copy stays in uiState and later publishes carry it along.
     */
    fun onError(throwable: Throwable) {
        uiState = uiState.copy(
            exceptionDecorator?.toExceptionInfo(throwable),
            false
        )
        state.value = uiState
    }
}
