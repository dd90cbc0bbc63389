/*
 * Loads the payment gateways for a receipt through GetIpgUseCase and exposes them as a read-only
 * flow of IpgModel lists. Failures go into the inherited UI state as decorated errors. The bottom
 * sheet calls getIpgUseCase from onViewCreated and observes both outputs.
 */
package com.obbelix.bimito.presentation.insurances.common.payment.payment.ipgbottomsheet

import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.payment.usecase.GetIpgUseCase
import com.obbelix.bimito.presentation.insurances.common.payment.payment.ipgbottomsheet.IpgBottomSheetState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.ArrayList
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl
import com.obbelix.bimito.presentation.base.BaseViewModel

@dagger.hilt.android.lifecycle.HiltViewModel
class IpgBottomSheetViewModel @javax.inject.Inject constructor(
    val useCase: GetIpgUseCase,
    exceptionDecorator: PresentationExceptionDecoratorImpl,
) : BaseViewModel<IpgBottomSheetState>(IpgBottomSheetState()) {

    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    /**
     * Null means no response has arrived yet; a success without data publishes an empty list
     * instead.
     */
    private val mutableIpgs: MutableStateFlow<List<IpgModel>?> = MutableStateFlow(value = null)
    val ipgs: StateFlow<List<IpgModel>?> = mutableIpgs.asStateFlow()

    /**
     * Each gateway becomes an IpgModel of its code, name and logo, with the fourth field null and
     * the fifth false. The new list replaces the previous one as a whole.
     */
    fun getIpgUseCase(receiptId: String) {
        useCase.perform(receiptId) {
            success = {
                val list = ArrayList<IpgModel>()
                it.data?.forEachIndexed { _, gateway ->
                    list.add(
                        IpgModel(gateway.code, gateway.name, gateway.logo, null, false),
                    )
                }
                mutableIpgs.value = list
            }
            // A failure publishes the decorated error.
            failure = {
                uiState.value = IpgBottomSheetState(error = exceptionDecorator?.decorate(it))
            }
        }
    }

    override fun onCleared() {
        useCase.clear()
    }
}
