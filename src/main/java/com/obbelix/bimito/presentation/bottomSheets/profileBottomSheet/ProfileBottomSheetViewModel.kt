package com.obbelix.bimito.presentation.bottomSheets.profileBottomSheet

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import com.obbelix.bimito.common.base.BaseViewModel
import com.obbelix.bimito.common.base.EventLiveData
import com.obbelix.bimito.common.exception.ErrorMapper
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.usecase.CacheMarketerProfileUseCase
import com.obbelix.bimito.domain.usecase.coreService.profile.usecase.CacheProfileUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.ClearTokenUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.GetTokenUseCase
import decorator.DefaultExceptionDecorator

/**
 * Loads the stored token, clears it, and loads the cached customer or marketer profile, publishing
 * each result as a new ProfileBottomSheetState; savedStateHandle is accepted but not read here.
 */
class ProfileBottomSheetViewModel(
    exceptionDecorator: DefaultExceptionDecorator?,
    private val getTokenUseCase: GetTokenUseCase,
    private val clearTokenUseCase: ClearTokenUseCase,
    private val cacheProfileUseCase: CacheProfileUseCase,
    private val cacheMarketerProfileUseCase: CacheMarketerProfileUseCase,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<ProfileBottomSheetState>(ProfileBottomSheetState()) {

    /**
     * Widened to PresentationExceptionDecorator so ErrorMapper can use it; when null, failures
     * still publish a state with error left null.
     */
    var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    /**
     * An event LiveData, so the token is delivered as a one-off result rather than kept in the
     * screen state.
     */
    private val mutableToken = EventLiveData<String>()
    val token: LiveData<String> = mutableToken

    /**
     * Disposes all four use cases when the ViewModel is cleared.
     */
    override fun onCleared() {
        getTokenUseCase.dispose()
        clearTokenUseCase.dispose()
        cacheProfileUseCase.dispose()
        cacheMarketerProfileUseCase.dispose()
    }

    /**
     * Returns the runner built by perform; the token lookup starts only when the caller invokes
     * it.
     */
    fun checkToken() = com.obbelix.bimito.common.base.perform(getTokenUseCase::invoke) {
        onSuccess = { result -> mutableToken.value = result.data }
        onFailure = { error ->
            state.value = ProfileBottomSheetState(
                error = exceptionDecorator?.let { ErrorMapper.toErrorState(it, error) },
                isLoading = false
            )
        }
    }

    /**
     * Replaces the whole state, so any loaded profile or error is dropped and only the returned
     * token remains.
     */
    fun clearToken() = com.obbelix.bimito.common.base.perform(clearTokenUseCase::invoke) {
        onSuccess = {
            state.value = ProfileBottomSheetState(token = it.data)
        }
    }

    /**
     * Each result builds a fresh state, so a customer profile replaces any marketer profile or
     * earlier error.
     */
    fun getProfileInfoCustomer(token: String) =
        com.obbelix.bimito.common.base.perform(cacheProfileUseCase::invoke) {
            onSuccess = { result ->
                state.value = ProfileBottomSheetState(
                    customerProfile = result.data,
                    isLoading = false
                )
            }
            onFailure = { error ->
                state.value = ProfileBottomSheetState(
                    error = exceptionDecorator?.let { ErrorMapper.toErrorState(it, error) },
                    isLoading = false
                )
            }
        }.invoke(token)

    fun getProfileInfoMarketer(token: String) =
        com.obbelix.bimito.common.base.perform(cacheMarketerProfileUseCase::invoke) {
            onSuccess = { result ->
                state.value = ProfileBottomSheetState(
                    marketerProfile = result.data,
                    isLoading = false
                )
            }
            onFailure = { error ->
                state.value = ProfileBottomSheetState(
                    error = exceptionDecorator?.let { ErrorMapper.toErrorState(it, error) },
                    isLoading = false
                )
            }
        }.invoke(token)
}
