package com.obbelix.bimito.presentation.splash

import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.splash.model.appVersion.AppVersionModel

/**
 * Splash screen state: the loaded app version, or the error of loading it.
 */
data class SplashState(
    val appVersion: AppVersionModel? = null,
    val error: ErrorState? = null,
) : UiState()
