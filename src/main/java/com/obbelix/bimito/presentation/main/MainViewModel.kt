package com.obbelix.bimito.presentation.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase.DeviceUseCase
import com.obbelix.bimito.domain.usecase.fcmToken.usecase.ClearFcmTokenUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.ClearTokenUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.GetTokenUseCase
import com.obbelix.bimito.data.token.TokenCacheDataSource
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import com.obbelix.bimito.presentation.main.MainState
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.DeviceRequest
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class MainViewModel @Inject constructor(
    exceptionDecoratorProvider: ExceptionDecoratorProvider,
    private val deviceUseCase: DeviceUseCase,
    val clearFcmTokenUseCase: ClearFcmTokenUseCase,
    private val getTokenUseCase: GetTokenUseCase,
    private val clearTokenUseCase: ClearTokenUseCase,
    private val tokenCacheDataSource: TokenCacheDataSource,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<MainState>(MainState()) {
    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecoratorProvider

    /** The backend refused the session on some screen (the shared decorator tells). */
    val sessionRefused: LiveData<Unit> = exceptionDecoratorProvider.sessionRefused

    /** True while a token is stored: a guest's refused call ends no session. */
    fun hasSession(): Boolean = tokenCacheDataSource.getAccessToken() != null

    /** Reads the stored token into the state. */
    fun checkToken() = getTokenUseCase.perform(CheckTokenPerform(this))

    /** Clears the stored token (log-out before the auth flow opens). */
    fun clearToken() = clearTokenUseCase.perform(ClearTokenPerform)

    /** Registers the push [token] of this install (app version [appVersion]) with the backend. */
    fun registerFcmToken(token: String, appVersion: Int) =
        deviceUseCase.perform(DeviceRequest(appVersion, DEVICE_TYPE, token), RegisterFcmTokenPerform(this))

    override fun onCleared() {
        deviceUseCase.dispose()
        clearFcmTokenUseCase.dispose()
        getTokenUseCase.dispose()
        clearTokenUseCase.dispose()
    }

    companion object {
        const val DEVICE_TYPE = "android"
    }
}
