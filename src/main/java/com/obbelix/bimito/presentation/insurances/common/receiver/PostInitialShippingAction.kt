/*
 * Handles the result of setting up the shipment, which ReceiverViewModel.reserveShipping starts
 * only after the receiver info has been stored. The use case runs this object as its builder
 * block: it marks loading, then assigns the callbacks. On success it picks the InsuranceType that
 * matches model.insuranceTypeCode and navigates to an InsuranceRedirect built from the stored
 * request's orderId, that type and the used coupon code. On error, a server message containing one
 * fixed phrase is replaced by a fixed delivery-time message, and other errors go through the
 * exception decorator.
 */
package com.obbelix.bimito.presentation.insurances.common.receiver

import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.InitialShippingResponseEns
import com.obbelix.bimito.domain.usecase.generalPayment.common.model.checkout.InsuranceType
import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.common.exception.ErrorMapper
import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.presentation.insurances.common.receiver.InsuranceRedirect
import com.obbelix.bimito.presentation.insurances.common.ReceiverState

class PostInitialShippingAction(
    private val model: ReceiverViewModel,
) : (PerformBuilder<InitialShippingResponseEns>) -> Unit {
    override fun invoke(perform: PerformBuilder<InitialShippingResponseEns>) {
        // Loading starts as soon as the use case runs this block, and only the branches below and
        // the error handler end it.
        model.state.value = ReceiverState(isLoading = true)
        // The response body is not read here: the target depends only on the view model's type
        // code, request and coupon.
        perform.onSuccess = {
            // Navigate onwards according to the numeric insurance type code
            when (model.insuranceTypeCode.value) {
                // The branches differ only in the InsuranceType, and each ends loading before it
                // calls navigate.
                15 -> {
                    model.state.value = ReceiverState(isLoading = false)
                    // orderId is read back from the request that reserveShipping stored just
                    // before starting this call. A null orderId would become the string "null"
                    // through toString().
                    model.navigate(
                        InsuranceRedirect.create(
                            model.getInitialShippingRequest()?.orderId.toString(),
                            InsuranceType.TYPE_SUPPLEMENTAL,
                            model.usedCouponCode
                        )
                    )
                }
                13 -> {
                    model.state.value = ReceiverState(isLoading = false)
                    model.navigate(
                        InsuranceRedirect.create(
                            model.getInitialShippingRequest()?.orderId.toString(),
                            InsuranceType.TYPE_SOCIAL_SECURITY,
                            model.usedCouponCode
                        )
                    )
                }
                12 -> {
                    model.state.value = ReceiverState(isLoading = false)
                    model.navigate(
                        InsuranceRedirect.create(
                            model.getInitialShippingRequest()?.orderId.toString(),
                            InsuranceType.TYPE_LIFE,
                            model.usedCouponCode
                        )
                    )
                }
                11 -> {
                    model.state.value = ReceiverState(isLoading = false)
                    model.navigate(
                        InsuranceRedirect.create(
                            model.getInitialShippingRequest()?.orderId.toString(),
                            InsuranceType.TYPE_TRAVEL,
                            model.usedCouponCode
                        )
                    )
                }
                10 -> {
                    model.state.value = ReceiverState(isLoading = false)
                    model.navigate(
                        InsuranceRedirect.create(
                            model.getInitialShippingRequest()?.orderId.toString(),
                            InsuranceType.TYPE_BODY,
                            model.usedCouponCode
                        )
                    )
                }
                // Codes 20 and 30 are separate, mapping to TYPE_THIRD_MOTOR and TYPE_THIRD_PARTY
                // respectively.
                20 -> {
                    model.state.value = ReceiverState(isLoading = false)
                    model.navigate(
                        InsuranceRedirect.create(
                            model.getInitialShippingRequest()?.orderId.toString(),
                            InsuranceType.TYPE_THIRD_MOTOR,
                            model.usedCouponCode
                        )
                    )
                }
                30 -> {
                    model.state.value = ReceiverState(isLoading = false)
                    model.navigate(
                        InsuranceRedirect.create(
                            model.getInitialShippingRequest()?.orderId.toString(),
                            InsuranceType.TYPE_THIRD_PARTY,
                            model.usedCouponCode
                        )
                    )
                }
                70 -> {
                    model.state.value = ReceiverState(isLoading = false)
                    model.navigate(
                        InsuranceRedirect.create(
                            model.getInitialShippingRequest()?.orderId.toString(),
                            InsuranceType.TYPE_MEDICAL,
                            model.usedCouponCode
                        )
                    )
                }
                50 -> {
                    model.state.value = ReceiverState(isLoading = false)
                    model.navigate(
                        InsuranceRedirect.create(
                            model.getInitialShippingRequest()?.orderId.toString(),
                            InsuranceType.TYPE_FIRE,
                            model.usedCouponCode
                        )
                    )
                }
                // Code 92 is separate from code 15 and leads to TYPE_SUPPLEMENTAL_NEW instead of
                // TYPE_SUPPLEMENTAL.
                92 -> {
                    model.state.value = ReceiverState(isLoading = false)
                    model.navigate(
                        InsuranceRedirect.create(
                            model.getInitialShippingRequest()?.orderId.toString(),
                            InsuranceType.TYPE_SUPPLEMENTAL_NEW,
                            model.usedCouponCode
                        )
                    )
                }
            }
        }
        // message may be null, and the == true comparison treats null as no match, so such errors
        // take the generic branch.
        perform.onError = {
            // An expired delivery period gets its own message
            if (it.message?.contains("لطفا صفحه را رفرش کرده") == true) {
                // The error text here is fixed in the app, and the exception decorator is not
                // consulted.
                model.state.value = ReceiverState(
                    error = ErrorState(
                        "زمان تحویل نامعتبر است لطفا زمان تحویل جدید انتخاب کنید"
                    ), isLoading = false
                )
            } else {
                // With no exceptionDecorator the error is null, so only loading ends and no
                // message is carried.
                model.state.value = ReceiverState(
                    error = model.exceptionDecorator?.let { exceptionDecorator ->
                        ErrorMapper.toErrorState(exceptionDecorator, it)
                    }, isLoading = false
                )
            }
        }
    }

}
