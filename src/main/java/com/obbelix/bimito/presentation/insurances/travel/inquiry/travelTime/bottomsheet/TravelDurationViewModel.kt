/*
 * Holds the state and the travel-time use case for the travel-duration bottom sheet, starting from
 * an empty TravelDurationState. The injected decorator becomes the exception decorator, and the
 * use case is disposed when the view model is cleared.
 */
package com.obbelix.bimito.presentation.insurances.travel.inquiry.travelTime.bottomsheet

import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import com.obbelix.bimito.presentation.insurances.travel.inquiry.travelTime.TravelDurationState
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.travel.usecase.GetTravelTimeUseCase
import com.obbelix.bimito.presentation.base.BaseViewModel

@dagger.hilt.android.lifecycle.HiltViewModel
class TravelDurationViewModel @javax.inject.Inject constructor(
    val travelTimeUseCase: GetTravelTimeUseCase,
    exceptionDecoratorProvider: ExceptionDecoratorProvider
) : BaseViewModel<TravelDurationState>(TravelDurationState()) {
    /**
     * Stays null until init runs; the sheet's error mapping is skipped while it is null.
     */
    override var exceptionDecorator: PresentationExceptionDecorator? = null

    init {
        exceptionDecorator = exceptionDecoratorProvider
    }

    /**
     * Releases the use case, which the sheet starts from onViewCreated.
     */
    override fun onCleared() {
        travelTimeUseCase.dispose()
    }
}
