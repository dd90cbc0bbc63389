/*
 * Backs a profile bottom sheet by running use cases that read or clear the stored token and load
 * cached customer or marketer profiles. Each callback writes a newly built ProfileBottomSheetState
 * into the inherited state, so any field it does not name goes back to its default rather than
 * keeping its earlier value. The token itself goes out through a separate LiveData instead of the
 * state. Failures of the lookup and the profile loads are mapped through the injected decorator,
 * and all four use cases are disposed in onCleared.
 */
package com.obbelix.bimito.presentation.bottomSheets.profileBottomSheet

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.EventLiveData
import com.obbelix.bimito.common.exception.ErrorMapper
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.usecase.CacheMarketerProfileUseCase
import com.obbelix.bimito.domain.usecase.coreService.profile.usecase.CacheProfileUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.ClearTokenUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.GetTokenUseCase
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as DefaultExceptionDecorator
import com.obbelix.bimito.domain.TaskResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ProfileBottomSheetViewModel @Inject constructor(
    exceptionDecorator: DefaultExceptionDecorator,
    private val getTokenUseCase: GetTokenUseCase,
    private val clearTokenUseCase: ClearTokenUseCase,
    private val cacheProfileUseCase: CacheProfileUseCase,
    private val cacheMarketerProfileUseCase: CacheMarketerProfileUseCase,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<ProfileBottomSheetState>(ProfileBottomSheetState()) {

    /**
     * When this is null, the error handlers below store a null error, so the sheet sees only
     * isLoading set to false.
     */
    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    /**
     * Only this class writes the mutable side; observers get the read-only token below.
     */
    private val mutableToken = EventLiveData<String>()
    val token: LiveData<String> = mutableToken

    override fun onCleared() {
        getTokenUseCase.dispose()
        clearTokenUseCase.dispose()
        cacheProfileUseCase.dispose()
        cacheMarketerProfileUseCase.dispose()
    }

    /**
     * Starts the token lookup; the token (null when logged out) arrives through [token].
     */
    fun checkToken() = getTokenUseCase.perform {
        // Success leaves state untouched and only pushes the token value.
        onSuccess = { result -> mutableToken.value = result.data }
        onError = { error ->
            state.value = ProfileBottomSheetState(
                error = exceptionDecorator?.let { ErrorMapper.map(it, error) },
                isLoading = false
            )
        }
    }

    /**
     * No onError is set, so a failed clear leaves the state as it was; on success, token holds the
     * exitCode only when the result is a TaskResult and is null otherwise.
     */
    fun clearToken() = clearTokenUseCase.perform {
        onSuccess = {
            state.value = ProfileBottomSheetState(token = (it as? TaskResult)?.exitCode)
        }
    }

    fun getProfileInfoCustomer(token: String) =
        cacheProfileUseCase.perform {
            // Replacing the whole state drops any marketerProfile or error that an earlier call
            // had set.
            onSuccess = { result ->
                state.value = ProfileBottomSheetState(
                    customerProfile = result.data,
                    isLoading = false
                )
            }
            onError = { error ->
                state.value = ProfileBottomSheetState(
                    error = exceptionDecorator?.let { ErrorMapper.map(it, error) },
                    isLoading = false
                )
            }
        }

    fun getProfileInfoMarketer(token: String) =
        cacheMarketerProfileUseCase.perform {
            // Like the customer load, this clears customerProfile and error from the previous
            // state.
            onSuccess = { result ->
                state.value = ProfileBottomSheetState(
                    marketerProfile = result.data,
                    isLoading = false
                )
            }
            onError = { error ->
                state.value = ProfileBottomSheetState(
                    error = exceptionDecorator?.let { ErrorMapper.map(it, error) },
                    isLoading = false
                )
            }
        }
}
