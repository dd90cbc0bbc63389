/*
 * Hilt view model for the order bottom sheet. It first checks the token and then the logged-out
 * state, reporting the result through logoutState, and it submits a travel receipt order. Callback
 * objects write results back into its public fields: logoutState for the logout flag, and
 * uiLiveData for the receipt ID or a mapped error. Its three use cases are disposed when the view
 * model is cleared.
 */
package com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.orderBottomSheet

import androidx.lifecycle.LiveData

import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl

import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.token.usecase.GetLogOutStateUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.GetTokenUseCase
import com.obbelix.bimito.common.extensions.isSuccess
import com.obbelix.bimito.domain.usecase.travel.usecase.CreateUpdateTravelReceiptUseCase
import com.obbelix.bimito.presentation.insurances.common.generalPayment.common.model.UsedCouponCode

import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.EventLiveData

import com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.orderBottomSheet.OrderBottomSheetUiState

@dagger.hilt.android.lifecycle.HiltViewModel
class OrderBottomSheetViewModel @javax.inject.Inject constructor(
    exceptionDecorator: PresentationExceptionDecoratorImpl,
    private val logOutStateUseCase: GetLogOutStateUseCase,
    private val createUpdateReceiptUseCase: CreateUpdateTravelReceiptUseCase,
    private val tokenUseCase: GetTokenUseCase,
) : BaseViewModel<OrderBottomSheetUiState>(OrderBottomSheetUiState()) {
    var usedCouponCode: UsedCouponCode? = null

    /**
     * The error handlers read this decorator to map a throwable. If it is null, they pass a null
     * error.
     */
    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    val logoutState = EventLiveData<Boolean>()
    /**
     * A read-only view of logoutState that observers use.
     */
    val logoutStateLive: LiveData<Boolean> = logoutState
    /**
     * The order and logout handlers write their states here, separately from the state held by the
     * base class.
     */
    val uiLiveData = androidx.lifecycle.MutableLiveData<OrderBottomSheetUiState>()
    /** With no session (a guest) the sheet gets "logged out", as the fire order's token check; else the logged-out flag. */
    fun hasBeenLogout() = tokenUseCase.perform {
        // Only a successful token result goes on to the logged-out check, and its handlers set
        // logoutState. Any other token result marks the sheet as logged out at once.
        onSuccess { if (it.isSuccess()) logOutStateUseCase.perform(HasBeenLogoutPerform(this@OrderBottomSheetViewModel)) else logoutState.k(true) }
        onError { logoutState.k(true) }
    }
    /**
     * OrderProductPerform attaches the success and error handlers that fill uiLiveData with the
     * receipt ID or an error.
     */
    fun orderProduct(params: com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.TravelParamsRequestEns) =
        createUpdateReceiptUseCase.perform(params, OrderProductPerform(this))

    /**
     * Disposes every use case that this view model started.
     */
    override fun onCleared() {
        logOutStateUseCase.dispose()
        createUpdateReceiptUseCase.dispose()
        tokenUseCase.dispose()
    }
}
