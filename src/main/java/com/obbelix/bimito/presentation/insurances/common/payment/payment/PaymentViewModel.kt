/*
 * Backs the insurance payment screen. loadPaymentScreen stores the receipt and tracking
 * identifiers, starts the advertising-id and token lookups, and then calls getPaymentInfo, whose
 * default arguments read those stored identifiers and the current coupon result. When the returned
 * payment code is "-1", getPaymentInfo looks up a stored coupon, reserves it and calls itself
 * again with the discount. If the reservation fails, it clears the stored coupon and calls itself
 * again with the defaults. Results go to the shared state, to paymentInfoState and to the derived
 * pay-button flow.
 */
package com.obbelix.bimito.presentation.insurances.common.payment.payment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import android.util.Log
import com.obbelix.bimito.presentation.insurances.common.payment.payment.PaymentState
import com.obbelix.bimito.presentation.insurances.common.payment.payment.IpgChecks
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.advertisingId.AdvertisingIdUseCase
import com.obbelix.bimito.domain.usecase.couponService.useCase.GetValidateCouponCodeUseCase
import com.obbelix.bimito.domain.usecase.couponService.useCase.ReserveCouponCodeUseCase
import com.obbelix.bimito.domain.usecase.couponService.useCase.SetValidateCouponCodeUseCase
import com.obbelix.bimito.domain.usecase.payment.usecase.PaymentUseCase
import com.obbelix.bimito.domain.usecase.payment.usecase.SendLinkPaymentBazaryabUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.GetTokenUseCase
import com.obbelix.bimito.presentation.insurances.common.payment.payment.ipgbottomsheet.IpgModel
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet.model.ValidateCouponCodeResponseModel
import com.obbelix.bimito.presentation.insurances.common.payment.payment.BazaryabLinkResult
import com.obbelix.bimito.presentation.utils.ValidationUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import com.obbelix.bimito.presentation.insurances.common.payment.payment.ReserveCouponCodeRequest
import kotlinx.coroutines.flow.map
import com.obbelix.bimito.domain.usecase.payment.usecase.PaymentPriceInfo
import com.obbelix.bimito.presentation.insurances.common.payment.payment.PaymentRequest
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.insurances.common.payment.payment.SingleLiveEvent
import com.obbelix.bimito.presentation.insurances.common.payment.payment.ResultBuilder

/**
 * Takes seven use cases, and onCleared cancels each of them. Each failure path passes the error
 * through exceptionDecorator before it is published.
 */
@dagger.hilt.android.lifecycle.HiltViewModel
class PaymentViewModel @javax.inject.Inject constructor(
    val getTokenUseCase: GetTokenUseCase,
    val paymentUseCase: PaymentUseCase,
    val getValidateCouponCodeUseCase: GetValidateCouponCodeUseCase,
    val setValidateCouponCodeUseCase: SetValidateCouponCodeUseCase,
    val sendLinkPaymentBazaryabUseCase: SendLinkPaymentBazaryabUseCase,
    val advertisingIdUseCase: AdvertisingIdUseCase,
    val reserveCouponCodeUseCase: ReserveCouponCodeUseCase,
    exceptionDecorator: PresentationExceptionDecoratorImpl
) : BaseViewModel<PaymentState>(PaymentState()) {

    /**
     * Nullable, so every decorate call is written as a safe call. When it is null, the published
     * exception is null.
     */
    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    // Transaction & Loading States
    private val tokenState = MutableStateFlow<String?>(null)
    private val paymentLoading = MutableStateFlow(false)

    /**
     * Both identifiers start empty and are set only by loadPaymentScreen. A getPaymentInfo call
     * made earlier sends an empty receipt id.
     */
    private val receiptIdState = MutableStateFlow<String>("")
    private val trackingCodeState = MutableStateFlow<String>("")

    // Coupon States
    private val hasCouponCodeEvent = SingleLiveEvent<Boolean>()
    /**
     * A one-shot event. Each successful payment response with a code other than "-1" emits the
     * result of ValidationUtils.isValidCode for that code.
     */
    val hasCouponCode: LiveData<Boolean> = hasCouponCodeEvent

    // IPG / Payment Gateway States
    val ipgModelState = MutableStateFlow<IpgModel?>(null)
    /**
     * ipgModelState stays publicly writable so the gateway picker can set it. This read-only view
     * is what observers collect.
     */
    val ipgModelReadOnly = ipgModelState.asStateFlow()

    val isTermsAccepted = MutableStateFlow(false)

    // User Identifiers
    private var advertisingIdState = MutableStateFlow<String?>(null)

    // Payment Data Models
    var paymentCodeState = MutableStateFlow<String?>(null)
    var sessionTokenState = MutableStateFlow<String?>(null)
    private var paymentInfoState = MutableStateFlow<PaymentPriceInfo?>(null)
    /**
     * Stays null until the first successful payment response. isInsuranceSelected is true only
     * once this holds a value.
     */
    var paymentInfoReadOnly = paymentInfoState.asStateFlow()

    // UI Completion Status
    private val isInsuranceSelected = paymentInfoState.map { it != null }

    val couponValidationState = MutableLiveData<ValidateCouponCodeResponseModel?>(null)

    // Utility Derived States
    private val _isPayButtonEnable by lazy {
        // The button is enabled only when payment info is loaded and one of two cases holds. Case
        // one is terms not accepted, a manual gateway and loading on. Case two is terms accepted
        // and an online gateway, whatever the loading flag is. For example, terms=true with an
        // online gateway and loaded info gives true. The same inputs with terms=false give false.
        combine(
            isTermsAccepted,
            ipgModelState,
            isInsuranceSelected,
            paymentLoading
        ) { terms, ipg, insurance, loading ->
            val condition1 = (!terms && IpgChecks.isManual(ipg) && loading)
            val condition2 = (terms && IpgChecks.isOnline(ipg))

            (condition1 || condition2) && insurance
        }
    }

    /**
     * The upstream combine runs until two seconds after the last collector leaves. The cached
     * value never expires, and false is reported until combine first emits.
     */
    val isPayButtonEnabled = _isPayButtonEnable.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(2000, Long.MAX_VALUE),
        false
    )

    /**
     * Call this first, because getPaymentInfo's default receipt id comes from receiptIdState.
     */
    fun loadPaymentScreen(receiptId: String, trackingCode: String) {
        // Replaces the whole state with a fresh loading state, which drops any earlier link, error
        // or info.
        state.value = PaymentState(isLoading = true)
        receiptIdState.value = receiptId
        trackingCodeState.value = trackingCode

        // Results land in their flows whenever the callbacks run. A failed lookup only logs and
        // leaves the id null.
        advertisingIdUseCase.execute {
            onSuccess = {
                advertisingIdState.value = it.data
            }
            onFailure = {
                Log.e("AdvertisingID", it.message.toString())
            }
        }

        // No failure handler, so a failed token lookup leaves tokenState null.
        getTokenUseCase.execute {
            onSuccess = {
                tokenState.value = it.data
            }
        }

        getPaymentInfo()
    }

    override fun onCleared() {
        paymentUseCase.cancel()
        sendLinkPaymentBazaryabUseCase.cancel()
        getTokenUseCase.cancel()
        getValidateCouponCodeUseCase.cancel()
        advertisingIdUseCase.cancel()
        reserveCouponCodeUseCase.cancel()
        setValidateCouponCodeUseCase.cancel()
    }

    fun getCouponValidationResult(): ValidateCouponCodeResponseModel? {
        return couponValidationState.value
    }

    fun getPaymentInfoValue(): PaymentPriceInfo? {
        return paymentInfoState.value
    }

    fun isPaymentLoading(): Boolean {
        return paymentLoading.value
    }
    fun setPaymentLoading(isLoading: Boolean) {
        paymentLoading.value = isLoading
    }

    /**
     * Builds the value on every call by putting "Bearer " in front of the stored token. The result
     * is never null, even though the return type allows it.
     */
    fun getToken(): String? {
        return "Bearer ${tokenState.value}"
    }

    fun getAdvertisingIdValue(): String? {
        return advertisingIdState.value
    }

    /**
     * Callback body for the payment-link use case. Success publishes only the link, and failure
     * publishes only the decorated error. Either way a new PaymentState replaces the old one and
     * loading is off.
     */
    private class SendPaymentLinkCallback(val model: PaymentViewModel) :
        Function1<ResultBuilder<BazaryabLinkResult?>, Unit> {
        override fun invoke(builder: ResultBuilder<BazaryabLinkResult?>) {
            builder.onSuccess = {
                model.state.value = PaymentState(
                    bazaryabLink = it.data?.link,
                    isLoading = false
                )
            }
            // A failure reports the decorated error and ends loading
            builder.onFailure = {
                model.state.value = PaymentState(
                    exception = model.exceptionDecorator?.decorate(it),
                    isLoading = false
                )
            }
        }
    }

    /**
     * The defaults are evaluated at call time. An argument-free call therefore resends the stored
     * receipt id, the current loading flag and the coupon code, discount and percent from
     * couponValidationState.
     */
    fun getPaymentInfo(
        isPaymentLoading: Boolean = isPaymentLoading(),
        receiptId: String = receiptIdState.value,
        couponCode: String? = getCouponValidationResult()?.code,
        price: String? = getCouponValidationResult()?.discount?.toString(),
        discount: String? = getCouponValidationResult()?.discountPercent?.toString()
    ) {

        paymentUseCase.execute(
            request = PaymentRequest(
                receiptId = receiptId,
                price = isPaymentLoading,
                couponCode = couponCode,
                couponPrice = price,
                couponDiscount = discount
            )
        ) {
            // The response is stored before the branch, so the pay button can enable even while
            // the coupon lookup below is still pending.
            onSuccess = {
                paymentInfoState.value = it.data
                if (it.data?.paymentCode != "-1") {
                    paymentCodeState.value = it.data?.paymentCode
                    hasCouponCodeEvent.value =
                        ValidationUtils.isValidCode(it.data?.paymentCode)

                    state.value = PaymentState(it.data, null, null, null, null, null, false)
                } else if (it.data?.paymentCode == "-1") {
                    // Without a payment code, check for a stored coupon code
                    val paymentInfo = it.data
                    // Each outcome of the stored-coupon lookup except a successful reservation
                    // publishes the first response, so the screen is not left loading.
                    getValidateCouponCodeUseCase.execute {
                        onSuccess = {
                            val data = it.data

                            if (data == null) {
                                state.value = PaymentState(paymentInfo, null, null, null, null, null, false)
                            } else if (data.code?.contains("bim") == false && data.code?.contains("azk") == false) {
                                // Reserves only codes that contain neither "bim" nor "azk". Other
                                // codes, including a null code, reach the else branch and publish
                                // the info unchanged.
                                reserveCouponCodeUseCase.execute(
                                    request = ReserveCouponCodeRequest(
                                        couponCode = data.code!!,
                                        receiptId = receiptIdState.value,
                                        trackingCode = trackingCodeState.value,
                                        basePrice = getPaymentInfoValue()?.id.toString()
                                    )
                                ) {
                                    // Calls getPaymentInfo again with the reserved code and the
                                    // discount from the reservation. The receipt id and loading
                                    // flag fall back to their defaults.
                                    onSuccess = {
                                        getPaymentInfo(
                                            couponCode = data.code,
                                            price = it.data?.discount?.toString(),
                                            discount = it.data?.discountPercent?.toString()
                                        )
                                    }

                                    // Shows the error without payment info, then clears the stored
                                    // coupon. Once that succeeds, it reloads with the defaults.
                                    onFailure = {
                                        state.value = PaymentState(
                                            null, null, null, exceptionDecorator?.decorate(it), null, null, false
                                        )

                                        setValidateCouponCodeUseCase.execute(null) {
                                            onSuccess = {
                                                getPaymentInfo()
                                            }
                                        }
                                    }
                                }
                            } else {
                                state.value = PaymentState(paymentInfo, null, null, null, null, null, false)
                            }
                        }
                        onFailure = {
                            state.value = PaymentState(paymentInfo, null, null, null, null, null, false)
                        }
                    }
                }
                setPaymentLoading(isPaymentLoading)
            }
            onFailure = {
                state.value = PaymentState(
                    null, null, null, null, exceptionDecorator?.decorate(it), null, false
                )
                setPaymentLoading(isPaymentLoading)
            }
        }
    }
}
