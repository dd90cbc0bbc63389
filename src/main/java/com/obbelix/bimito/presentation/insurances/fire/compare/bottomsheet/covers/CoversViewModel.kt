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
    /**
     * Kept nullable so onError tolerates a missing decorator and stores null exception info.
     */
    private var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator
    private var state = CoversState()
    val stateLiveData = MutableLiveData(state)
    val coversLiveData = MutableLiveData<List<CoverModel>>()
    val requestLiveData = MutableLiveData<FirePriceRequestEns>()
    var prices: List<FirePriceResponseEns> = emptyList()
    var covers = ArrayList<CoverModel>()
    var allSelected = false
    /**
     * Omitted arguments keep the current values, so callers can update allSelected or count alone.
     */
    fun publishState(

        allSelected: Boolean = state.allSelected,

        count: Int = state.count
    ) {
        state = state.copy(
            allSelected = allSelected,
            count = count
        )
        stateLiveData.value = state
    }

    fun onError(throwable: Throwable) {
        // Positional copy: the first two constructor fields of CoversState receive the exception
        // info and false, and the result goes to the base UI state rather than stateLiveData.
        state = state.copy(
            exceptionDecorator?.toExceptionInfo(throwable),
            false
        )
        uiStateLiveData.value = state
    }
}
