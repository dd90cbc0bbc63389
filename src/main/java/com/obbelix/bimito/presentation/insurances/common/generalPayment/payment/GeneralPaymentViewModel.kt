/*
 * Runs the payment screen for one receipt. load stores the receipt and mobile number, fetches the
 * advertising id and access token into state flows, and then asks for payment info. getPaymentInfo
 * sends the receipt with the allowed flag and any coupon data, and stores the response. It then
 * either records the gift code that came back or, when that code is "-1", reserves or applies the
 * pending usedCouponCode and asks again. Results reach the screen as PaymentViewState events and
 * state flows, and a combined flow decides whether the pay button is enabled.
 */
package com.obbelix.bimito.presentation.insurances.common.generalPayment.payment

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.EventLiveData
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.BasicResponseEns
import com.obbelix.bimito.domain.usecase.advertisingId.AdvertisingIdUseCase
import com.obbelix.bimito.domain.usecase.couponService.model.ReserveCouponCodeRequestEns
import com.obbelix.bimito.domain.usecase.couponService.useCase.ReserveCouponCodeUseCase
import com.obbelix.bimito.domain.usecase.generalPayment.common.model.payment.GeneralPaymentRequestEns
import com.obbelix.bimito.domain.usecase.generalPayment.common.model.payment.GeneralPaymentResponseEns
import com.obbelix.bimito.domain.usecase.generalPayment.common.usecase.payment.GeneralPaymentUseCase
import com.obbelix.bimito.domain.usecase.generalPayment.common.usecase.payment.GeneralSendLinkPaymentBazaryabUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.GetTokenUseCase
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet.model.ValidateCouponCodeResponseModel
import com.obbelix.bimito.presentation.insurances.common.generalPayment.common.model.UsedCouponCode
import com.obbelix.bimito.presentation.insurances.common.generalPayment.payment.ipgbottomsheet.GeneralIpgPresentationModel
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import com.obbelix.bimito.common.util.ContextUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import com.obbelix.bimito.common.exception.ErrorMapper as decorate
import com.obbelix.bimito.presentation.insurances.common.generalPayment.payment.PaymentViewState
import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.common.util.StringUtils

/**
 * Hilt builds this view model with its five use cases and an optional exception decorator, and the
 * base class starts from an empty PaymentViewState.
 */
@dagger.hilt.android.lifecycle.HiltViewModel
class GeneralPaymentViewModel @javax.inject.Inject constructor(
    private val tokenUseCase: GetTokenUseCase,
    private val paymentUseCase: GeneralPaymentUseCase,
    private val sendLinkUseCase: GeneralSendLinkPaymentBazaryabUseCase,
    private val advertisingIdUseCase: AdvertisingIdUseCase,
    private val reserveCouponUseCase: ReserveCouponCodeUseCase,
    exceptionDecoratorProvider: ExceptionDecoratorProvider?,
) : BaseViewModel<PaymentViewState>(PaymentViewState()) {

    /**
     * Every error path passes through this decorator; when it is null, the emitted error is null
     * as well.
     */
    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecoratorProvider

    /**
     * Filled by the token use case in load; getToken reads it and adds the "Bearer " prefix.
     */
    private val accessTokenState = MutableStateFlow<String?>(null)

    /**
     * Written after every payment response, success or error, with the allowed value of that
     * request, so it also becomes the default for the next getPaymentInfo call.
     */
    private val paymentAllowed = MutableStateFlow(false)
    val receiptId = MutableStateFlow("")
    val mobileNumber = MutableStateFlow("")
    /**
     * One-shot event that holds StringUtils.isValid of the returned gift code, sent only when that
     * code is not "-1".
     */
    private val giftCodeValidLive = EventLiveData<Boolean>()
    val giftCodeValidity: LiveData<Boolean> get() = giftCodeValidLive

    /**
     * Read only by the pay-button combine, where ContextUtils decides whether it is payable or
     * linkable.
     */
    private val ipgPresentationState =
        MutableStateFlow<GeneralIpgPresentationModel?>(null)
    val ipgPresentationFlow = ipgPresentationState.asStateFlow()

    val termsAccepted = MutableStateFlow(false)


    /**
     * Set from the advertising id use case in load and read by getAdvertisingIdValue.
     */
    var advertisingIdState: MutableStateFlow<String?> = MutableStateFlow(null)

    /**
     * Holds the last gift code returned that is not "-1", which may be null.
     */
    var giftCodeState: MutableStateFlow<String?> = MutableStateFlow(null)

    var extraState: MutableStateFlow<String?> = MutableStateFlow(null)

    var paymentResponseState: MutableStateFlow<GeneralPaymentResponseEns?> =
        MutableStateFlow(null)

    /**
     * Read-only view of the latest payment response, set at the start of each successful
     * getPaymentInfo.
     */
    var paymentResponseFlow = paymentResponseState.asStateFlow()

    /**
     * The pay-button combine yields false whenever this is false.
     */
    val isSubmitting = MutableStateFlow(false)

    /**
     * Its code and discounts are the default coupon arguments of getPaymentInfo.
     */
    private val validatedCouponState = MutableStateFlow<ValidateCouponCodeResponseModel?>(null)

    /**
     * Read only when the response gift code is "-1", and cleared before each follow-up request.
     */
    var usedCouponCode: UsedCouponCode? = null

    val isPayButtonEnableLazy = lazy {
        // Enabled when either path holds and isSubmitting is true. In the first path, terms are
        // not accepted, the IPG is payable and payment is allowed. In the second, terms are
        // accepted and the IPG is linkable. Example: terms=true, a linkable IPG,
        // paymentAllowed=false and isSubmitting=true gives true; any input with isSubmitting=false
        // gives false.
        combine(
            termsAccepted,
            ipgPresentationState,
            isSubmitting,
            paymentAllowed,
        ) { terms, ipg, submit, contract ->
            ((!terms && ContextUtils.isPayable(ipg) && contract) || (
                    terms && ContextUtils.isLinkable(
                        ipg
                    )
                        )) && submit
        }
    }
    /**
     * Reading .value here forces the lazy combine while the view model is built. The state starts
     * at false and keeps running for two seconds after the last collector stops.
     */
    val payButtonEnabledFlow = isPayButtonEnableLazy.value.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(2000),
        false,
    )


    /**
     * Never returns: it collects the token flow for as long as the caller's coroutine lives, and
     * writes each value with the Bearer prefix into the shared Ref.
     */
    private suspend fun getToken(token: Ref.ObjectRef<String?>): Nothing =
        accessTokenState.collect { token.element = "Bearer $it" }

    /**
     * Like getToken, it suspends forever and copies each advertising id emission into the Ref.
     */
    private suspend fun getAdvertisingIdValue(advertisingId: Ref.ObjectRef<String?>): Nothing =
        advertisingIdState.collect { advertisingId.element = it }

    /**
     * receiptId must be stored before getPaymentInfo, because that call's default receiptId reads
     * this.receiptId.value.
     */
    fun load(receiptId: String, mobileNumber: String) {
        viewState.setEvent(PaymentViewState(isLoading = true))
        this.receiptId.value = receiptId
        this.mobileNumber.value = mobileNumber
        // A failure here is only logged, and getPaymentInfo does not read advertisingIdState or
        // accessTokenState.
        advertisingIdUseCase.perform {
            onSuccess = { advertisingIdState.value = it.data }
            onError = { Log.e("AdvertisingID", it.message.toString()) }
        }
        // Unlike the advertising id call, this sets no error handler.
        tokenUseCase.perform { onSuccess = { accessTokenState.value = it.data } }
        getPaymentInfo()
    }


    /**
     * Snapshot accessors that give the current values of the state flows behind them.
     */
    fun getPaymentResponse() = paymentResponseState.value

    fun isPaymentAllowed() = paymentAllowed.value

    fun setPaymentAllowed(value: Boolean) {
        paymentAllowed.value = value
    }

    fun getValidatedCoupon() = validatedCouponState.value


    // Perform block used when sending the payment link
    private class SendPaymentLinkCallback(private val model: GeneralPaymentViewModel) :
        (PerformBuilder<BasicResponseEns>) -> Unit {

        /**
         * On success, the message from the response is sent with loading turned off.
         */
        override fun invoke(builder: PerformBuilder<BasicResponseEns>) {

            builder.onSuccess = {
                model.viewState.setEvent(
                    PaymentViewState(
                        message = it.data?.message,
                        isLoading = false,
                    ),
                )
            }

            builder.onError = {
                builder.onError = {
                    model.viewState.setEvent(
                        PaymentViewState(
                            error = model.exceptionDecorator?.decorate(
                                it,
                            ),
                            isLoading = false,
                        ),
                    )
                }
            }
        }
    }

    /**
     * Every argument defaults to current state, so a call with no arguments repeats the last
     * request with the allowed flag, receipt and validated coupon.
     */
    fun getPaymentInfo(
        allowed: Boolean = isPaymentAllowed(),
        receiptId: String = this.receiptId.value,
        couponCode: String? = getValidatedCoupon()?.code,
        discount: String? = getValidatedCoupon()?.discount?.toString(),
        discountPercent: String? = getValidatedCoupon()?.discountPercent?.toString()

    ) {
        val paymentRequestEns = GeneralPaymentRequestEns(
            sign = receiptId,
            isPaymentAllowed = allowed,
            couponCode = couponCode,
            discount = discount,
            discountPercent = discountPercent
        )


        // Both callbacks end by storing allowed in paymentAllowed.
        paymentUseCase.perform(paymentRequestEns) {
            onSuccess = {
                paymentResponseState.value = it.data
                if (it.data?.giftCode != "-1") {
                    giftCodeState.value = it.data?.giftCode
                    val isValid = StringUtils.isValid(it.data?.giftCode)
                    giftCodeValidLive.setEvent(isValid)
                    // Only the code comes from the response. The discounts are this call's own
                    // arguments, parsed back into numbers.
                    validatedCouponState.value = ValidateCouponCodeResponseModel(
                        code = it.data?.giftCode,
                        discountPercent = discountPercent?.toDouble(),
                        discount = discount?.toLong()
                    )
                    viewState.setEvent(PaymentViewState(it.data, null, null, null, null, false))
                } else if (it.data?.giftCode == "-1") {
                    // The let returns Unit whenever usedCouponCode is set, so the fallback at the
                    // elvis below runs only when there is no pending coupon.
                    val coupon = usedCouponCode?.let { code ->

                        if (code.code != null) {
                            // Codes containing "bim" or "azk" are not reserved as organizational codes
                            if (!code.code!!.contains("bim") && !code.code!!.contains("azk")) {

                                // This local hides the field and reads the response stored at the
                                // top of this callback, so the price sent for the reservation
                                // belongs to the current response.
                                val paymentResponseState = paymentResponseState.value
                                val giftCode = code.code
                                reserveCouponUseCase.perform(
                                    ReserveCouponCodeRequestEns(
                                        giftCode,
                                        this@GeneralPaymentViewModel.receiptId.value,
                                        mobileNumber.value,
                                        paymentResponseState?.price.toString()
                                    )
                                ) {
                                    // Re-requests payment with the reserved code. discountAmount
                                    // and discountPercent stay null when absent. The coupon is
                                    // dropped first so a repeated "-1" does not reserve again.
                                    onSuccess = {
                                        usedCouponCode = null
                                        getPaymentInfo(
                                            couponCode = giftCode,
                                            discount = it.data?.discountAmount?.toString(),
                                            discountPercent = it.data?.discountPercent?.toString()
                                        )
                                    }
                                    // The reservation error is sent, the coupon is dropped, and
                                    // the request repeats with the defaults, that is, the last
                                    // validated coupon.
                                    onError = {
                                        val decorated = exceptionDecorator?.decorate(it)
                                        viewState.setEvent(
                                            PaymentViewState(
                                                null, null, null, decorated, null, false
                                            )
                                        )
                                        usedCouponCode = null
                                        getPaymentInfo()
                                    }
                                }

                            } else {
                                // applied as the payment's coupon button sends a typed code; dropped first, so a
                                // price that comes back without it is shown as it is
                                usedCouponCode = null
                                // Example: a pending code "bim10" skips the reservation and is
                                // requested again as couponCode "bim10" with both discounts null.
                                getPaymentInfo(couponCode = code.code, discount = null, discountPercent = null)
                            }
                        } else viewState.setEvent(
                            PaymentViewState(
                                it.data, null, null, null, null, false
                            )
                        )
                        Unit
                    }
                    coupon
                        ?: viewState.setEvent(PaymentViewState(it.data, null, null, null, null, false))
                }
                setPaymentAllowed(allowed)
            }
            // The decorated error is sent in a different constructor slot from the one the
            // reservation error uses at the coupon step.
            onError = {
                val decorator = exceptionDecorator?.decorate(it)
                viewState.setEvent(PaymentViewState(null, null, null, null, decorator, false))
                setPaymentAllowed(allowed)
            }
        }
    }


    /**
     * Each of the five use cases is disposed, so none of their callbacks should be relied on after
     * the view model is cleared.
     */
    override fun onCleared() {
        paymentUseCase.dispose()
        sendLinkUseCase.dispose()
        tokenUseCase.dispose()
        advertisingIdUseCase.dispose()
        reserveCouponUseCase.dispose()
    }
}
