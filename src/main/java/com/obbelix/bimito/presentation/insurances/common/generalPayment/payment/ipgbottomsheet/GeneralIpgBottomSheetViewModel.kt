/*
 * Loads the payment gateways for a receipt through the use case, turns each returned item into a
 * GeneralIpgPresentationModel and publishes the list on items. Failures do not touch the list;
 * they replace the UI state with an error message. The use case is disposed when the view model is
 * cleared.
 */
package com.obbelix.bimito.presentation.insurances.common.generalPayment.payment.ipgbottomsheet

import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.generalPayment.common.usecase.payment.GetGeneralIpgUseCase
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.common.exception.ErrorMapper
import com.obbelix.bimito.presentation.insurances.common.generalPayment.payment.ipgbottomsheet.GeneralIpgUiState

@dagger.hilt.android.lifecycle.HiltViewModel
class GeneralIpgBottomSheetViewModel @Inject constructor(
    private val generalIpgUseCase: GetGeneralIpgUseCase,
    exceptionDecorator: PresentationExceptionDecoratorImpl
):BaseViewModel<GeneralIpgUiState>(GeneralIpgUiState())    {

    /**
     * In onError this decorator is passed to ErrorMapper; if it is null, the raw error message is
     * shown instead.
     */
    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    /**
     * Null means no successful response has arrived yet, which is not the same as an empty list.
     */
    private val _items = MutableStateFlow<List<GeneralIpgPresentationModel>?>(null)
    val items = _items.asStateFlow()

    fun getIpgUseCase(receiptId: String) = generalIpgUseCase.perform(receiptId) {
        onSuccess {
            val list = mutableListOf<GeneralIpgPresentationModel>()
            // When data is null, the loop is skipped and an empty list is published. Only type,
            // name and icon are copied, so subtitle stays null and selected stays false.
            it.data?.forEach{item ->
                list.add(GeneralIpgPresentationModel(item.type,item.name,item.icon))
            }
            _items.value = list
        }
        // A new GeneralIpgUiState is built, so every other state field goes back to its default,
        // while items keeps the last successful list.
        onError { error ->
                state.value = GeneralIpgUiState(
                    errorMessage = exceptionDecorator?.let { decorator -> ErrorMapper.map(decorator, error).message } ?: error.message
                )
        }
    }

    /** The gateways through which a payment link can be sent (the same gateways of the receipt). */
    fun getBazaryabIpg(receiptId: String) = getIpgUseCase(receiptId)

    override fun onCleared() {
        generalIpgUseCase.dispose()
    }
}
