/*
 * Handles the discount sheet's requests. An organizational code goes through
 * ReserveCouponCodeUseCase and a referral code through SetGiftCodeUseCase, both sent with
 * receiptId. On success, either path clears loading and publishes a
 * ValidateCouponCodeResponseModel on couponResult. On failure, either path puts the mapped error
 * in uiState and leaves couponResult as it was. Typed text reaches postReferralCode and is stored
 * in referralCodeInput.
 */
package com.obbelix.bimito.presentation.insurances.common.payment.payment.discount

import androidx.lifecycle.LiveData
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.insurances.common.payment.payment.discount.StateLiveData
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.couponService.useCase.ReserveCouponCodeUseCase
import com.obbelix.bimito.domain.usecase.couponService.useCase.SetGiftCodeUseCase
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet.model.ValidateCouponCodeResponseModel
import com.obbelix.bimito.presentation.insurances.common.payment.checkout.execute
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as RemoteDatasourcePresentationExceptionDecorator
import com.obbelix.bimito.presentation.insurances.common.payment.payment.discount.PaymentDiscountState
import com.obbelix.bimito.common.exception.ErrorMapper

@dagger.hilt.android.lifecycle.HiltViewModel class PaymentDiscountViewModel @javax.inject.Inject constructor(
    private val reserveCouponUseCase: ReserveCouponCodeUseCase,
    private val setGiftCodeUseCase: SetGiftCodeUseCase,
    exceptionDecorator: RemoteDatasourcePresentationExceptionDecorator
) : BaseViewModel<PaymentDiscountState>(PaymentDiscountState()) {


    override fun onCleared() {
        reserveCouponUseCase.execute()
        setGiftCodeUseCase.execute()
    }

    /**
     * Only this class writes results, and the sheet observes them through the read-only
     * couponResult.
     */
    private val mutableCouponResult = StateLiveData<ValidateCouponCodeResponseModel>()
    val couponResult: LiveData<ValidateCouponCodeResponseModel> = mutableCouponResult

    private val referralCodeInput = StateLiveData<String>()

    /** The receipt the codes are sent for (the sheet's argument). */
    var receiptId: String? = null

    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    /**
     * The sheet calls this on every text change with the lowercased text. It only stores the value
     * and sends no request.
     */
    fun postReferralCode(referralCode: String) {
        referralCodeInput.value = referralCode
    }



    /**
     * receiptId is passed to the use case as it stands, even when null.
     */
    fun reserveOrganizationalCode(organizationalCode: String) {
        reserveCouponUseCase.perform(organizationalCode, receiptId) {
            onSuccess { result ->
                uiState.value =
                    PaymentDiscountState(loading = false)
                val data = result.data
                // For example, code X answered with discountPercent 10 and discountAmount 50000
                // gives couponCode X, discountValue 10 and off 50000. The code is copied from the
                // input, not taken from the response.
                mutableCouponResult.value = ValidateCouponCodeResponseModel(
                    couponCode = organizationalCode,
                    discountValue = data?.discountPercent,
                    off = data?.discountAmount,
                )

            }
            // Nothing is emitted on couponResult here, so an observer keeps its previous result.
            onFailure { throwable ->
                val error = exceptionDecorator?.let { ErrorMapper.map(it, throwable) }
                uiState.value =
                    PaymentDiscountState(error = error, loading = false)
            }
        }
    }

    /**
     * Follows the same flow as reserveOrganizationalCode, but through the gift-code use case, and
     * maps failures the same way.
     */
    fun setReferralCode(referralCode: String) {
        setGiftCodeUseCase.perform(referralCode, receiptId) {
            onSuccess { result ->
                uiState.value =
                    PaymentDiscountState(loading = false)
                val data = result.data
                // As in reserveOrganizationalCode, discountValue takes the percent and off the amount.
                mutableCouponResult.value = ValidateCouponCodeResponseModel(
                    couponCode = referralCode,
                    discountValue = data?.discountPercent,
                    off = data?.discountAmount,
                )

            }

            onFailure { throwable ->
                val error = exceptionDecorator?.let { ErrorMapper.map(it, throwable) }
                uiState.value =
                    PaymentDiscountState(error = error, loading = false)
            }

        }

    }

}
