package com.obbelix.bimito.presentation.main

import androidx.lifecycle.SavedStateHandle
import base.BaseViewModel
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase.DeviceUseCase
import com.obbelix.bimito.domain.usecase.fcmToken.usecase.ClearFcmTokenUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.ClearTokenUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.GetTokenUseCase
import exception.ExceptionDecoratorProvider
import mainui.MainState

class MainViewModel(
    exceptionDecoratorProvider: ExceptionDecoratorProvider,
    private val deviceUseCase: DeviceUseCase,
    val clearFcmTokenUseCase: ClearFcmTokenUseCase,
    private val getTokenUseCase: GetTokenUseCase,
    private val clearTokenUseCase: ClearTokenUseCase,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<MainState>(MainState())
