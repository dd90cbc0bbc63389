/*
 * Loads a travel insurance order by receipt id and turns it into the label/value rows the checkout
 * screen shows. getTravelOrderInfo sets the state to loading, builds the rows on success and maps
 * the error on failure. Each outcome replaces uiState with a fresh OrderCheckOutState. The insurer
 * id of the last loaded order is kept in statusCode.
 */
package com.obbelix.bimito.presentation.insurances.common.payment.checkout

import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.travel.usecase.GetTravelOrderInfoUseCase
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as RemoteDatasourcePresentationExceptionDecorator
import com.obbelix.bimito.common.exception.ErrorMapper
import com.obbelix.bimito.presentation.insurances.common.payment.checkout.OrderCheckOutState
import com.obbelix.bimito.presentation.insurances.common.payment.checkout.InfoRow
import com.obbelix.bimito.presentation.utils.ValidationUtils

@dagger.hilt.android.lifecycle.HiltViewModel class OrderCheckOutViewModel @javax.inject.Inject constructor(
    private val orderInfoUseCase: GetTravelOrderInfoUseCase,
    exceptionDecorator: RemoteDatasourcePresentationExceptionDecorator
) : BaseViewModel<OrderCheckOutState>(OrderCheckOutState()) {

    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    override fun onCleared() {
        orderInfoUseCase.execute()
    }

    /**
     * This is set only on success. When the insurer or its id is null, toString() gives the text
     * "null", not a Kotlin null.
     */
    var statusCode: String? = null

    fun getTravelOrderInfo(receiptId: String) {
        orderInfoUseCase.perform(receiptId) {
            // This runs while the perform block is being configured, so the loading state is set
            // before either callback replaces it.
            uiState.value = OrderCheckOutState(loading = true)
            onSuccess { result ->
                val data = result.data
                val id = data?.insurer?.id
                statusCode = id.toString()

                // If the response has no data, rows stays null and the screen receives a state
                // with no rows.
                val rows = data?.let {
                    arrayListOf<InfoRow>().apply {
                        // The inner it is each destination. Two destinations named A and B give
                        // "A, B", using joinToString's default separator.
                        add(InfoRow(label = "مقصد", value = it.trip?.destinations?.joinToString { it.name }))
                        add(InfoRow(label = "تعداد مسافران", value = "${it.trip?.travellers?.size} نفر"))
                        add(InfoRow(label = "مدت سفر (اعتبار بیمه نامه)", value = it.trip?.duration))
                        add(InfoRow(label = "شرکت بیمه", value = it.insurer?.name))
                        // If the coverage text is blank, the value is left empty instead of a
                        // formatted amount followed by the currency word.
                        add(InfoRow(label = "میزان تعهدات", value = it.trip?.coverage.toString().let { amount ->
                            if (amount.isBlank()) "" else "${ValidationUtils.formatAmount(amount)} یورو"
                        }))
                        add(InfoRow(label = "شرکت کمک\u200cرسان", value = it.trip?.assistanceCompany))
                    }
                }

                uiState.value = OrderCheckOutState(rows = rows, loading = false)
            }

            onFailure { throwable ->
                val error = exceptionDecorator?.let { ErrorMapper.map(it, throwable) }
                uiState.value = OrderCheckOutState(error = error, loading = false)
            }
        }
    }

}
