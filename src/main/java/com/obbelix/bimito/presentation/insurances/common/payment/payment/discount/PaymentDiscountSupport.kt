/*
 * Glues the payment discount sheet to its view model. The submit button lowercases the typed code
 * and stores the sheet's receiptId on the view model. DiscountRules then decides the path: a
 * referral code goes to SetGiftCodeUseCase, and any other code is reserved through
 * ReserveCouponCodeUseCase. A coupon the view model produces reaches CouponResultObserver, which
 * hands it to the payment screen under "discount_passed" and closes the sheet. The delete button
 * sends null under the same key, which tells the payment screen to reset its coupon. The perform
 * overloads build the request objects from a code and a receiptId.
 */
package com.obbelix.bimito.presentation.insurances.common.payment.payment.discount

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.common.extensions.setNavigationResult
import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.domain.usecase.couponService.model.ReserveCouponCodeRequestEns
import com.obbelix.bimito.domain.usecase.couponService.model.ReserveCouponCodeResponseEns
import com.obbelix.bimito.domain.usecase.couponService.model.SetGiftCodeRequestEns
import com.obbelix.bimito.domain.usecase.couponService.model.SetGiftCodeResponseEns
import com.obbelix.bimito.domain.usecase.couponService.useCase.ReserveCouponCodeUseCase
import com.obbelix.bimito.domain.usecase.couponService.useCase.SetGiftCodeUseCase
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet.DiscountRules
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet.model.ValidateCouponCodeResponseModel
import java.util.Locale

/** Key under which [PaymentDiscountBottomSheet] hands its coupon back to the payment screen. */
private const val KEY_DISCOUNT_PASSED = "discount_passed"

/** A LiveData the view model writes itself. */
class StateLiveData<T> : MutableLiveData<T>()

/** State of [PaymentDiscountBottomSheet]: a request in flight, or the server's refusal. */
data class PaymentDiscountState(val loading: Boolean? = null, val error: ErrorState? = null) : UiState()

/** Hands each coupon the code earned back to the payment screen ("discount_passed") and closes [sheet]. */
class CouponResultObserver(private val sheet: PaymentDiscountBottomSheet) : Observer<ValidateCouponCodeResponseModel> {
    /**
     * Runs for every value the view model emits, so each new coupon is handed back again.
     */
    override fun onChanged(value: ValidateCouponCodeResponseModel) {
        // `dismiss = true` closes the sheet right after the result is stored, so at most one
        // coupon is handed back per opening.
        sheet.setNavigationResult(KEY_DISCOUNT_PASSED, value, dismiss = true)
    }
}

/** Buttons of [PaymentDiscountBottomSheet]: [index] 0 submits the typed code, 1 deletes it (the payment screen resets its coupon). */
class SheetClickListener(private val sheet: PaymentDiscountBottomSheet, private val index: Int) : View.OnClickListener {
    /**
     * Submit sends the code for the sheet's receipt: a referral (gift) code, digits only, is set on
     * the receipt; any other code is reserved for it as an organisational code.
     */
    override fun onClick(v: View?) {
        // If the input layout has no EditText, the click does nothing at all.
        val input = sheet.vBinding.codeInput.editText ?: return
        if (index == 0) {
            // Locale.ROOT makes lowercasing independent of the device language, so "ABC12" always
            // becomes "abc12". The code is not trimmed, so spaces stay in it.
            val code = input.text.toString().lowercase(Locale.ROOT)
            // Taken from the sheet's arguments on every submit. It must be set before the request,
            // because the view model sends it with the code.
            sheet.viewModel.receiptId = PaymentDiscountBottomSheetArgs.fromBundle(sheet.requireArguments()).receiptId
            // The rule in DiscountRules decides which use case runs. The view model's methods own
            // the request and its result.
            if (DiscountRules.kindOf(code) == DiscountRules.Kind.REFERRAL) sheet.viewModel.setReferralCode(code)
            else sheet.viewModel.reserveOrganizationalCode(code)
        } else {
            // Clears the typed code before the sheet closes.
            input.setText("")
            // A null result under the same key is the signal to drop the coupon.
            sheet.setNavigationResult(KEY_DISCOUNT_PASSED, null, dismiss = true)
        }
    }
}

/** The coupon of a code: [discountValue] is the percent, [off] the amount off. */
fun ValidateCouponCodeResponseModel(couponCode: String, discountValue: Number?, off: Number?) =
    ValidateCouponCodeResponseModel(code = couponCode, discountPercent = discountValue?.toDouble(), discount = off?.toLong())

/**
 * The same LiveData as the view model's `state`.
 */
val PaymentDiscountViewModel.uiState get() = state

/** The amount off of a referral (gift) code. */
val SetGiftCodeResponseEns.discountAmount get() = discount

/** Reserves the organisational [code] for the receipt [receiptId]. */
fun ReserveCouponCodeUseCase.perform(code: String, receiptId: String?, func: PerformBuilder<ReserveCouponCodeResponseEns>.() -> Unit) =
    perform(ReserveCouponCodeRequestEns(code, receiptId), func)

/** Sets the referral [code] on the receipt [receiptId] ("0" when the sheet was given none, like the general discount sheet). */
fun SetGiftCodeUseCase.perform(code: String, receiptId: String?, func: PerformBuilder<SetGiftCodeResponseEns>.() -> Unit) =
    perform(SetGiftCodeRequestEns(code, receiptId ?: "0"), func)
