/*
 * Holds the general payment screen's state and the small helpers its view model and screen call.
 * The view model writes a new PaymentViewState through `viewState.setEvent(...)`, which posts to
 * its `state` LiveData. The generic `setEvent` does the same for any EventLiveData. The two
 * ContextUtils checks both test only whether a gateway model is present. A gift code counts as
 * valid only when it is non-blank and not the "-1" marker.
 */
package com.obbelix.bimito.presentation.insurances.common.generalPayment.payment

import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.common.util.ContextUtils
import com.obbelix.bimito.common.util.StringUtils
import com.obbelix.bimito.domain.usecase.generalPayment.common.model.payment.GeneralPaymentResponseEns
import com.obbelix.bimito.presentation.base.EventLiveData
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.insurances.common.generalPayment.payment.ipgbottomsheet.GeneralIpgPresentationModel

/**
 * The general payment screen: the price to pay ([response]), a server [message], a coupon that
 * could not be reserved ([couponError]), a load [error].
 */
data class PaymentViewState(
    val response: GeneralPaymentResponseEns? = null,
    val message: String? = null,
    val ipg: GeneralIpgPresentationModel? = null,
    val couponError: ErrorState? = null,
    val error: ErrorState? = null,
    val isLoading: Boolean = false,
) : UiState()

/** Where [GeneralPaymentViewModel] puts its states: the screen's [GeneralPaymentViewModel.state]. */
class PaymentViewStateSink(private val model: GeneralPaymentViewModel) {
    /**
     * Uses postValue, so it may be called from any thread. If several values are posted before the
     * main thread runs, observers see only the last one.
     */
    fun setEvent(value: PaymentViewState) = model.state.postValue(value)
}

/**
 * Builds a new sink on every read. The sink holds nothing but the view model, so the extra objects
 * are harmless.
 */
val GeneralPaymentViewModel.viewState: PaymentViewStateSink get() = PaymentViewStateSink(this)

/**
 * Same as postValue, so the same threading and coalescing rules apply as for the sink.
 */
fun <T> EventLiveData<T>.setEvent(value: T) = postValue(value)

/** A gift code the server accepted ("-1" = none). */
fun StringUtils.isValid(code: String?): Boolean = !code.isNullOrBlank() && code != "-1"

/** A gateway is chosen, so the order can be paid. */
fun ContextUtils.isPayable(ipg: GeneralIpgPresentationModel?): Boolean = ipg != null

/** A gateway is chosen, so a payment link can be sent. */
fun ContextUtils.isLinkable(ipg: GeneralIpgPresentationModel?): Boolean = ipg != null
