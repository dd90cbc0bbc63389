/*
 * Loads the user's token and then the wallet balance, publishing each step as a new
 * MenuMoreBottomSheetState through the inherited state. checkToken must be called first, because
 * getBalance is private and runs only after checkToken receives a non-null token. The token is
 * also kept in tokenFlow, where getAccessToken reads it. Both use cases are disposed in onCleared.
 */
package com.obbelix.bimito.presentation.bottomSheets.menuMoreBottomSheet

import androidx.lifecycle.SavedStateHandle
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.bottomSheets.menuMoreBottomSheet.MenuMoreBottomSheetState
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase.BalanceUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.GetTokenUseCase
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import com.obbelix.bimito.common.exception.ErrorMapper
import kotlinx.coroutines.flow.MutableStateFlow
import com.obbelix.bimito.common.util.StringUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class MenuMoreBottomSheetViewModel @Inject constructor(
    exceptionDecorator: ExceptionDecoratorProvider,
    private val balanceUseCase: BalanceUseCase,
    private val getTokenUseCase: GetTokenUseCase,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<MenuMoreBottomSheetState>(MenuMoreBottomSheetState()) {

    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    /**
     * Starts as an empty string and changes only when checkToken receives non-null data.
     */
    val tokenFlow: MutableStateFlow<String> = MutableStateFlow("")

    override fun onCleared() {
        getTokenUseCase.dispose()
        balanceUseCase.dispose()
    }

    fun checkToken() {
        getTokenUseCase.perform {
            onSuccess = {
                it.data?.let { token -> tokenFlow.value = token }
                if (it.data != null) {
                    // When the token is null the flow stops here, leaving the state at its default
                    // and tokenFlow unchanged.
                    getBalance()
                }
            }
        }
    }

    private fun getBalance() {
        balanceUseCase.perform {
            // Each state update builds a fresh state, so fields not passed fall back to
            // MenuMoreBottomSheetState defaults.
            state.value = MenuMoreBottomSheetState(isLoading = true)
            // A missing balance is shown as a formatted 0; for example, a balance of 1500 becomes
            // StringUtils.formatNumber("1500").
            onSuccess = {
                val balanceCurrency = StringUtils.formatNumber((it.data?.balance ?: 0L).toString())
                state.value = MenuMoreBottomSheetState(balance = balanceCurrency, isLoading = false)
            }
            // When exceptionDecorator is null, error stays null, so this state carries only
            // isLoading = false and the balance is cleared.
            onError = {
                state.value = run {
                    MenuMoreBottomSheetState(
                        error = exceptionDecorator?.let { it1 ->
                            ErrorMapper.map(
                                it1,
                                it
                            )
                        },
                        isLoading = false
                    )
                }
            }
            onComplete = { }
        }
    }

    fun getAccessToken(): String {
        // Reads the current token held by the state flow; empty until a token is loaded.
        return tokenFlow.value
    }
}
