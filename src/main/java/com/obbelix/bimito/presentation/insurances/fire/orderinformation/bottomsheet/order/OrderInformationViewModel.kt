/*
 * View model for the order information sheet. It tracks loading and errors in orderState, checks
 * the session before saving, and exposes the saved receipt id and a logout flag.
 * onButtonObserveClick sets loading and runs getTokenUseCase through CheckTokenPerformer, which
 * clears loading. On success, CheckTokenPerformer runs ObserveClickAction, which sets loading
 * again and saves the request.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.bottomsheet.order

import androidx.lifecycle.MutableLiveData as t_2
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.usecase.SellerProfileUseCase
import com.obbelix.bimito.domain.usecase.fire.setorderinformation.model.SetOrderInformationRequestEns
import com.obbelix.bimito.domain.usecase.fire.setorderinformation.usecase.SetOrderInformationUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.GetLogOutStateUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.GetTokenUseCase
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import com.obbelix.bimito.common.exception.ErrorMapper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.bottomsheet.order.OrderInformationState
import com.obbelix.bimito.presentation.insurances.common.generalPayment.checkout.k
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class OrderInformationViewModel @Inject constructor(
    private val getTokenUseCase: GetTokenUseCase,
    private val getLogOutStateUseCase: GetLogOutStateUseCase,
    val setOrderInformationUseCase: SetOrderInformationUseCase,
    private val sellerProfileUseCase: SellerProfileUseCase,
    exceptionDecorator: ExceptionDecoratorProvider,
) : BaseViewModel<OrderInformationState>(OrderInformationState()) {

    /**
     * When this is null, handleError records a null error but still clears loading.
     */
    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    /**
     * Every change replaces this copy and then passes it to stateLiveData. Fields set earlier,
     * such as error, carry over into later states.
     */
    var orderState = OrderInformationState()
    val stateLiveData get() = state

    /**
     * Null until a save returns a receipt id.
     */
    val _receiptId = MutableStateFlow<Long?>(null)
    val receiptId = _receiptId.asStateFlow()

    val _token = MutableStateFlow<String>("")
    val tokenState = _token.asStateFlow()

    /**
     * MutableLiveData that starts false. It is set in init from the stored logout state, and by
     * CheckTokenPerformer when the token result is not a success.
     */
    val logoutState = t_2(false)

    init {
        getLogOutStateUseCase.perform {
            onSuccess {
                // A null stored value counts as not logged out.
                logoutState.k(it.value ?: false)
            }
            onError {
                handleError(it)
            }
        }
    }

    fun handleError(throwable: Throwable) {
        orderState = orderState.copy(
            loading = false,
            error = exceptionDecorator?.let { ErrorMapper.mapError(it, throwable) }
        )
        stateLiveData.k(orderState)
    }

    fun setLoading(loading: Boolean) {
        orderState = orderState.copy(loading = loading)
        stateLiveData.k(orderState)
    }

    fun checkToken(onSuccess: () -> Unit) {
        setLoading(true)
        getTokenUseCase.perform(CheckTokenPerformer(this, onSuccess))
    }

    fun onButtonObserveClick(request: SetOrderInformationRequestEns) {
        checkToken(ObserveClickAction(this, request))
    }

    /**
     * Disposes all four injected use cases, including the one that ObserveClickAction uses.
     */
    override fun onCleared() {
        getTokenUseCase.dispose()
        getLogOutStateUseCase.dispose()
        setOrderInformationUseCase.dispose()
        sellerProfileUseCase.dispose()
    }
}
