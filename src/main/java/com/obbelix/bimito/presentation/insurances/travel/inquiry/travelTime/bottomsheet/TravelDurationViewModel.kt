package com.obbelix.bimito.presentation.insurances.travel.inquiry.travelTime.bottomsheet

import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import com.obbelix.bimito.presentation.insurances.travel.inquiry.travelTime.TravelDurationState
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.travel.usecase.GetTravelTimeUseCase
import com.obbelix.bimito.presentation.base.BaseViewModel

class TravelDurationViewModel(
    val travelTimeUseCase: GetTravelTimeUseCase,
    exceptionDecoratorProvider: ExceptionDecoratorProvider
) : BaseViewModel<TravelDurationState>(TravelDurationState()) {
    var exceptionDecorator: PresentationExceptionDecorator? = null

    init {
        exceptionDecorator = exceptionDecoratorProvider
    }

    /**
     * Disposing here ties the use case's work to this view model's lifetime, so results stop after
     * the owner is cleared.
     */
    override fun onCleared() {
        travelTimeUseCase.dispose()
    }
}
