/*
 * Runs coupon and referral code requests and publishes their outcomes to observers. Each of the
 * three suspend methods passes a request to its use case. In the callbacks it first replaces the
 * shared UI state, which ends loading and holds any decorated error. On success it then writes a
 * ValidateCouponCodeResponseModel into validateCouponCodeState, which readers see through
 * validateCouponCodeResult. The typed referral code is held apart in an event live data, and all
 * three use cases are disposed when the view model is cleared.
 */
package com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet

import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.couponService.model.ValidateCouponCodeRequest
import com.obbelix.bimito.domain.usecase.couponService.useCase.ReserveCouponCodeUseCase
import com.obbelix.bimito.domain.usecase.couponService.useCase.SetGiftCodeUseCase
import com.obbelix.bimito.domain.usecase.couponService.useCase.ValidateCouponCodeUseCase
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet.model.PrefixModel
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet.model.ValidateCouponCodeResponseModel
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet.DiscountUiState
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.EventLiveData
import com.obbelix.bimito.presentation.MutableStateValue
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet.ReadOnlyStateValue
import com.obbelix.bimito.common.extensions.stateValueOf
import com.obbelix.bimito.common.extensions.asReadOnly
import com.obbelix.bimito.common.exception.ErrorMapper
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import com.obbelix.bimito.domain.usecase.couponService.model.ReserveCouponCodeRequestEns
import com.obbelix.bimito.domain.usecase.couponService.model.SetGiftCodeRequestEns

@HiltViewModel
class DiscountViewModel @Inject constructor(
    private val reserveCouponCodeUseCase: ReserveCouponCodeUseCase,
    private val setGiftCodeUseCase: SetGiftCodeUseCase,
    private val validateCouponCodeUseCase: ValidateCouponCodeUseCase,
    exceptionDecoratorProvider: ExceptionDecoratorProvider,
) : BaseViewModel<DiscountUiState>(DiscountUiState()) {

    /**
     * Starts with a default-built model rather than null, so null shows up only after a successful
     * validation that returned no data.
     */
    val validateCouponCodeState: MutableStateValue<ValidateCouponCodeResponseModel?> =
        stateValueOf(ValidateCouponCodeResponseModel())
    /**
     * A read-only view of the same holder as validateCouponCodeState, so every write there reaches
     * these readers.
     */
    val validateCouponCodeResult: ReadOnlyStateValue<ValidateCouponCodeResponseModel?> =
        validateCouponCodeState.asReadOnly()
    private val referralCodeInput: EventLiveData<String> = EventLiveData()
    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecoratorProvider

    var maxCodeLength = 11

    /**
     * Releases each use case so no callback can write state after the view model is gone.
     */
    override fun onCleared() {
        reserveCouponCodeUseCase.dispose()
        setGiftCodeUseCase.dispose()
        validateCouponCodeUseCase.dispose()
    }

    fun getReferralCode(): String {
        // Returns an empty string when no code has been set yet.
        return referralCodeInput.value ?: ""
    }

    fun updateReferralCode(referralCode: String) {
        referralCodeInput.value = referralCode
    }

    /**
     * Replaces the whole UI state with a fixed message wrapped in a Throwable. If
     * exceptionDecorator is null, the error stays null.
     */
    fun showDiscountNotFound() {
        state.setValue(
            DiscountUiState(
                error = with(ErrorMapper) { exceptionDecorator?.decorate(Throwable("کد تخفیف یافت نشد")) },
                isLoading = false
            )
        )
    }

    suspend fun validateCouponCodeForCompare(code: String) {
        // The insurance type is left null here, unlike the other requests, which carry only the
        // code.
        validateCouponCodeUseCase.perform(ValidateCouponCodeRequest(couponCode = code, insureType = null, usageChannelId = -2)) {
            // The UI state is replaced before the coupon result is written, so observers see
            // loading end first. A fresh DiscountUiState also drops any earlier error.
            onSuccess = { result ->
                state.setValue(
                    DiscountUiState(isLoading = false)
                )
                // A missing response clears the current coupon result
                val responseModel = result.data?.let {
                    // prefixModel is built only when the response carries a prefix. Otherwise it
                    // stays null.
                    ValidateCouponCodeResponseModel(
                        prefixModel = it.prefixEns?.let { prefixEns ->
                            PrefixModel(
                                prefix = prefixEns.prefix
                            )
                        },
                        code = it.code,
                        discountPercent = it.discountPercent,
                        discount = it.discount,
                        minCart = it.minCart,
                        insureCompanyId = it.insureCompanyId
                    )
                }
                validateCouponCodeState.setValue(responseModel)
            }
            // On failure only the UI state changes, so the last coupon result stays in
            // validateCouponCodeState.
            onError = { exp ->
                state.setValue(
                    DiscountUiState(
                        error = with(ErrorMapper) { exceptionDecorator?.decorate(exp) },
                        isLoading = false
                    )
                )
            }
        }
    }

    suspend fun reserveOrganizationalCode(referralCode: String) {
        reserveCouponCodeUseCase.perform(ReserveCouponCodeRequestEns(referralCode)) {
            // The stored code is the caller's argument, not a value from the response. If data is
            // null, a model with only the code is still published.
            onSuccess = { result ->
                state.setValue(
                    DiscountUiState(isLoading = false)
                )
                val responseModel =
                    ValidateCouponCodeResponseModel(
                        code = referralCode,
                        discountPercent = result.data?.discountPercent,
                        discount = result.data?.discountAmount?.toLong()
                    )
                validateCouponCodeState.setValue(responseModel)
            }
            // As in validation, an error leaves the previous coupon result in place.
            onError = { exp ->
                state.setValue(
                    DiscountUiState(
                        error = with(ErrorMapper) { exceptionDecorator?.decorate(exp) },
                        isLoading = false,
                    )
                )
            }
        }
    }

    suspend fun setReferralCode(referralCode: String) {
        setGiftCodeUseCase.perform(SetGiftCodeRequestEns(referralCode, "0")) {
            // Works like reserveOrganizationalCode but reads the amount from the response's
            // discount field. It keeps the caller's code even when data is null.
            onSuccess = { result ->
                state.setValue(DiscountUiState(isLoading = false))
                val responseModel =
                    ValidateCouponCodeResponseModel(
                        code = referralCode,
                        discountPercent = result.data?.discountPercent,
                        discount = result.data?.discount?.toLong()
                    )
                validateCouponCodeState.setValue(responseModel)
            }
            // Only the error and loading flags are set. Every other UI state field returns to its
            // constructor default.
            onError = { exp ->
                state.setValue(
                    DiscountUiState(
                        error = with(ErrorMapper) { exceptionDecorator?.decorate(exp) },
                        isLoading = false
                    )
                )
            }
        }
    }
}
