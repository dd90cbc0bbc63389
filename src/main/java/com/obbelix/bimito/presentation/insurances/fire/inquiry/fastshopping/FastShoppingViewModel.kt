/*
 * Hilt-built view model for the fast-shopping screen, typed to FastShoppingState and starting from
 * a default FastShoppingState(). The base class holds that state, and the exception decorator
 * arrives through constructor injection.
 */
package com.obbelix.bimito.presentation.insurances.fire.inquiry.fastshopping

import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.insurances.fire.inquiry.fastshopping.FastShoppingState

@dagger.hilt.android.lifecycle.HiltViewModel class FastShoppingViewModel @javax.inject.Inject constructor(
    exceptionDecoratorProvider: ExceptionDecoratorProvider
) : BaseViewModel<FastShoppingState>(
    initialState = FastShoppingState()
) {

    fun initialize() {
    }

}
