package com.obbelix.bimito.presentation.insurances.fire.inquiry.fastshopping

import cb.ExceptionDecoratorProvider
import r9.BaseViewModel
import rd.FastShoppingState

/**
 * Starts from a default FastShoppingState; initialize leaves it unchanged.
 */
class FastShoppingViewModel(
    exceptionDecoratorProvider: ExceptionDecoratorProvider
) : BaseViewModel<FastShoppingState>(
    initialState = FastShoppingState()
) {

    override fun initialize() {
    }

}
