/*
 * Supports the older payment screen. It defines the screen's state, the price request of a
 * receipt, the gateway URL built from PaymentParams, and the device fields sent with it. The
 * `execute` overloads let callers write `execute(req) { onSuccess = ...; onFailure = ... }`: the
 * block fills a ResultBuilder first, and `from` then wires its callbacks into the use case's
 * PerformBuilder. Extension members rename view model and PaymentPriceInfo fields to the names the
 * screen uses. Several of these names read a field with a different meaning, so check the getter
 * before relying on a name.
 */
package com.obbelix.bimito.presentation.insurances.common.payment.payment

import android.content.Intent
import android.net.Uri
import androidx.annotation.ColorRes
import androidx.lifecycle.MutableLiveData
import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.di.NetworkModule
import com.obbelix.bimito.domain.DataResult
import com.obbelix.bimito.domain.usecase.BaseUseCase
import com.obbelix.bimito.domain.usecase.ConsumerUseCase
import com.obbelix.bimito.domain.usecase.SingleUseCase
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.couponService.model.ReserveCouponCodeRequestEns
import com.obbelix.bimito.domain.usecase.payment.usecase.PaymentPriceInfo
import com.obbelix.bimito.presentation.base.BaseActivity
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.insurances.common.payment.payment.ipgbottomsheet.IpgModel

/** A state of the older payment screen: the price to pay, a load error, a message or an error. */
data class PaymentState(
    val paymentInfo: PaymentPriceInfo? = null,
    val bazaryabLink: String? = null,
    val toastMessage: String? = null,
    val error: ErrorState? = null,
    val loadError: ErrorState? = null,
    val request: PaymentRequest? = null,
    val isLoading: Boolean? = null,
    val exception: ErrorState? = null,
) : UiState()

/**
 * The price request of a receipt: [price] is whether the wallet is spent, [couponCode] the code to apply.
 * The discount banner fills the first five fields (receipt, insurer, total, code).
 */
data class PaymentRequest(
    val receiptId: String,
    val insureCompanyId: String? = null,
    val totalPrice: String? = null,
    val code: String? = null,
    val extra: String? = null,
    val price: Boolean = false,
    val couponCode: String? = code,
    val couponPrice: String? = null,
    val couponDiscount: String? = null,
) {
    /**
     * These getters do not hold their own data. ipgCode and description always return null.
     * isSandbox returns the wallet flag `price`. amount returns receiptId. currency returns
     * couponCode.
     */
    val ipgCode: String? get() = null
    val isSandbox: Boolean get() = price
    val amount: String get() = receiptId
    val currency: String? get() = couponCode
    val description: String? get() = null
}

/** A payment link sent to a customer by a marketer. */
data class BazaryabLinkResult(val link: String?)

/**
 * The gateway visit of a receipt. [path] stands for the billing service's address; the billing
 * service is reached at the app's backend address, so toString() is the gateway URL to open.
 */
data class PaymentParams(
    val receiptId: Long,
    val gatewayId: Int?,
    val couponCode: String?,
    val useWallet: Boolean,
    val advertisingId: String? = null,
    val deviceId: String? = null,
    val deviceModel: String? = null,
    val path: String,
) {
    /**
     * Builds the URL on the backend base address, with the path holding the receipt id. useWallet
     * is always sent, and the other parameters only when they are non-null. Query values are
     * URL-encoded by appendQueryParameter. Example: receiptId 42, gatewayId 3, useWallet true, all
     * others null gives ".../api/general-payment/receipts/42/pay?useWallet=true&ipgType=3".
     */
    override fun toString(): String = Uri.parse(NetworkModule.provideBaseUrl()).buildUpon()
        .appendEncodedPath("api/general-payment/receipts/$receiptId/pay")
        .appendQueryParameter("useWallet", useWallet.toString())
        .apply { gatewayId?.let { appendQueryParameter("ipgType", it.toString()) } }
        .apply { couponCode?.let { appendQueryParameter("giftCode", it) } }
        .apply { advertisingId?.let { appendQueryParameter("advertisingId", it) } }
        .apply { deviceId?.let { appendQueryParameter("deviceId", it) } }
        .apply { deviceModel?.let { appendQueryParameter("deviceModel", it) } }
        .build().toString()
}

/** The device's build id and model, sent with a gateway visit. */
object DeviceInfo {
    /**
     * Both read android.os.Build constants. They need no Context and return the same value on
     * every call.
     */
    fun getDeviceId(): String? = android.os.Build.ID
    fun getDeviceModel(): String? = android.os.Build.MODEL
}

/** Gateway kinds: an online gateway was chosen, or none (the wallet pays). */
object IpgChecks {
    /**
     * Online only when a model exists and has a gatewayId. A null model is not online.
     */
    fun isOnline(ipg: IpgModel?): Boolean = ipg?.gatewayId != null
    /**
     * Manual only when there is no model at all. A model whose gatewayId is null is therefore
     * neither online nor manual.
     */
    fun isManual(ipg: IpgModel?): Boolean = ipg == null
}

/** A LiveData whose value is meant to be acted on once. */
class SingleLiveEvent<T> : MutableLiveData<T>()

/** The success/failure callbacks of [execute]. */
class ResultBuilder<T> {
    /**
     * Both callbacks are optional. When one is left null, that outcome is ignored.
     */
    var onSuccess: ((DataResult<T>) -> Unit)? = null
    var onFailure: ((Throwable) -> Unit)? = null
}

/**
 * The lambdas read b's fields when they are invoked, so an unset callback is simply skipped and
 * never throws.
 */
private fun <T> com.obbelix.bimito.domain.usecase.PerformBuilder<T>.from(b: ResultBuilder<T>) {
    onSuccess = { b.onSuccess?.invoke(it) }
    onError = { b.onFailure?.invoke(it) }
}

/**
 * The caller's block runs first to fill the callbacks. Only then is perform started, so the
 * callbacks are in place before any result can arrive.
 */
fun <Req, Res> SingleUseCase<Req, Res>.execute(request: Req, block: ResultBuilder<Res>.() -> Unit) {
    val b = ResultBuilder<Res>().apply(block)
    perform(request) { from(b) }
}

/**
 * Same wiring as above, for a use case that takes no request.
 */
fun <Res> SupplierUseCase<Res>.execute(block: ResultBuilder<Res>.() -> Unit) {
    val b = ResultBuilder<Res>().apply(block)
    perform { from(b) }
}

/**
 * The cast to the generic Req is unchecked because of erasure. A null request is passed on as
 * null, and this line never checks it.
 */
@Suppress("UNCHECKED_CAST")
fun <Req> ConsumerUseCase<Req>.execute(request: Req?, block: ResultBuilder<Any>.() -> Unit) {
    val b = ResultBuilder<Any>().apply(block)
    perform(request as Req) { from(b) }
}

/**
 * Stops the use case's work through dispose. Call it when the owner goes away.
 */
fun BaseUseCase<*>.cancel() = dispose()

/** The reservation of an organisational code for a receipt; [trackingCode] is the insurer, [basePrice] the cart. */
fun ReserveCouponCodeRequest(couponCode: String, receiptId: String?, trackingCode: String?, basePrice: String?) =
    ReserveCouponCodeRequestEns(couponCode, receiptId, trackingCode, basePrice)

// ---- members the screen uses ----
val PaymentViewModel.couponValidationResponse get() = couponValidationState
/**
 * The cast lets the screen write the flag. hasCouponCode must really be a MutableLiveData, or
 * reading this property throws ClassCastException.
 */
@Suppress("UNCHECKED_CAST")
val PaymentViewModel.hasCouponCodeValue get() = hasCouponCode as MutableLiveData<Boolean>
/**
 * Whether the payment ways are visible is read straight from the terms-accepted state.
 */
val PaymentViewModel.isPaymentWayVisible get() = isTermsAccepted
/**
 * The same LiveData as `state`.
 */
val PaymentViewModel.stateEvent get() = state
/**
 * Turns the view model's getter and setter functions into one property.
 */
var PaymentViewModel.isPaymentLoading: Boolean
    get() = isPaymentLoading()
    set(value) = setPaymentLoading(value)

/** Spends the wallet on the price. */
fun PaymentViewModel.setCashToman() { setPaymentLoading(true); getPaymentInfo(isPaymentLoading = true) }
/**
 * Undoes setCashToman. It turns loading off and reprices with the wallet flag false.
 */
fun PaymentViewModel.resetCash() { setPaymentLoading(false); getPaymentInfo(isPaymentLoading = false) }

/** Reprices with the coupon [ipCode]. */
fun PaymentViewModel.getPaymentInfo(ipCode: String?, minCart: String?, discountValue: String?) =
    getPaymentInfo(couponCode = ipCode, price = minCart, discount = discountValue)

/**
 * Clears the validated coupon and the applied code before repricing, so observers stop showing the
 * old coupon while the new price loads. Setting `.value` must happen on the main thread.
 */
fun PaymentViewModel.resetCouponCode() {
    couponValidationState.value = null
    paymentCodeState.value = null
    getPaymentInfo(couponCode = null, price = null, discount = null)
}

/** Opens the payment gateway [link] (a [PaymentParams] URL) for the price to pay in the browser; the billing service confirms the payment. */
fun PaymentViewModel.pay(link: String) = sendEvent(Intent(Intent.ACTION_VIEW, Uri.parse(link).buildUpon()
    .apply { getPaymentInfoValue()?.finalPrice?.let { appendQueryParameter("amount", it.toString()) } }.build()))

/**
 * Passes the three colour resources to the fragment's own toolbar colouring.
 */
fun PaymentFragment.setToolbarColors(@ColorRes background: Int, @ColorRes title: Int, @ColorRes icon: Int) =
    changeToolbarColors(background, title, icon)

/**
 * Passes the arguments to the activity's discount banner setup in the same order.
 */
fun BaseActivity.setDiscountBanner(enable: Boolean, iconRes: Int, color: Int, click: (() -> Unit)?) =
    setupDiscountView(enable, iconRes, color, click)

/** Shows or hides the activity's bottom navigation. */
fun BaseActivity.setBottomBarVisible(visible: Boolean) = if (visible) showBottomNavigation() else hideBottomNavigation()

/** The discount of a reserved organisational code. */
val com.obbelix.bimito.domain.usecase.couponService.model.ReserveCouponCodeResponseEns.discount get() = discountAmount

/** The price left to pay. */
val PaymentPriceInfo.finalPrice: Long? get() = price
/** The price before discounts (the cart). */
val PaymentPriceInfo.totalPrice: Long? get() = amount
/**
 * walletBalance and walletCredit both return `balance`.
 */
val PaymentPriceInfo.walletBalance: Long? get() = balance
val PaymentPriceInfo.walletCredit: Long? get() = balance
/** The coupon applied, "-1" when none. */
val PaymentPriceInfo.paymentCode: String? get() = giftCode
/**
 * Returns `amount`, the same value as totalPrice.
 */
val PaymentPriceInfo.id: Long? get() = amount
