/*
 * Fetches checkout info for a receipt through the use case and turns the result into
 * GeneralCheckoutState values. A loading state is pushed first. Success maps each checkoutInfo
 * entry to a coverage or normal row and records the insure company id. Failure maps the exception
 * through the decorator. The fragment supplies insuranceType and usedCouponCode before calling
 * fetchCheckoutInfo.
 */
package com.obbelix.bimito.presentation.insurances.common.generalPayment.checkout

import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.generalPayment.common.model.checkout.GeneralCheckoutInfoRequestEns
import com.obbelix.bimito.domain.usecase.generalPayment.common.model.checkout.InsuranceType
import com.obbelix.bimito.domain.usecase.generalPayment.common.usecase.checkout.GetGeneralCheckoutInfoUseCase
import com.obbelix.bimito.presentation.insurances.common.generalPayment.checkout.model.GeneralCheckOutPresentationModel
import com.obbelix.bimito.presentation.insurances.common.generalPayment.common.model.UsedCouponCode
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorImpl
import com.obbelix.bimito.common.exception.ErrorMapper
import com.obbelix.bimito.presentation.insurances.common.generalPayment.checkout.GeneralCheckoutState
import com.obbelix.bimito.presentation.base.BaseViewModel

@dagger.hilt.android.lifecycle.HiltViewModel
class GeneralOrderCheckOutViewModel @javax.inject.Inject constructor(
    private val checkoutInfoUseCase: GetGeneralCheckoutInfoUseCase,
    exceptionDecorator: ExceptionDecoratorImpl
) : BaseViewModel<GeneralCheckoutState>(GeneralCheckoutState()) {

    /**
     * Has to be set before fetchCheckoutInfo, because the request reads it.
     */
    lateinit var insuranceType: InsuranceType
    /**
     * When the response or the key is missing, the nullable toString on the success path stores
     * the text "null" here.
     */
    var insureCompanyId: String? = null
    var usedCouponCode: UsedCouponCode? = null
    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    /**
     * Passes disposal to the use case when the view model is cleared.
     */
    override fun onCleared() {
        checkoutInfoUseCase.dispose()
    }

    /**
     * The id is the receipt id. The retry button calls this again with the same id.
     */
    fun fetchCheckoutInfo(id: String) {
        checkoutInfoUseCase.perform(
            request = GeneralCheckoutInfoRequestEns(
                receiptID = id,
                insuranceType = insuranceType
            ),
            func = {

                state.k(GeneralCheckoutState(loading = true))
                onSuccess = {
                    insureCompanyId = it?.response?.extraPaymentInfo?.get("insureCompanyID")
                        .toString()
                    state.k(
                        GeneralCheckoutState(
                            items = it?.response?.checkoutInfo?.entries?.map { info ->
                                if (info.value.second) {
                                    // The pair's second value chooses the row type. For example,
                                    // an entry "A" mapped to (v, true) becomes CoverageModel("A",
                                    // v), and (v, false) becomes a NormalModel. A null response or
                                    // checkoutInfo leaves items null.
                                    GeneralCheckOutPresentationModel.CoverageModel(
                                        title = info.key,
                                        value = info.value.first
                                    )
                                } else {
                                    GeneralCheckOutPresentationModel.NormalModel(
                                        title = info.key,
                                        value = info.value.first
                                    )
                                }
                            },
                            loading = false
                        )
                    )
                }
                onError =
                    { exception ->
                        val error = exceptionDecorator?.let { ErrorMapper.map(it, exception) }
                        state.k(
                            GeneralCheckoutState(
                                error = error,
                                loading = false
                            )
                        )
                    }
            }
        )
    }
}
