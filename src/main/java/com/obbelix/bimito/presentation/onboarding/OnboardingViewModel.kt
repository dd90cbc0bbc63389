/*
 * Holds the app version passed into onboarding and can send it onward as an event. It also marks
 * onboarding as seen through SetOnboardingUseCase, which is disposed when the view model is
 * cleared.
 */
package com.obbelix.bimito.presentation.onboarding

import androidx.lifecycle.SavedStateHandle
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase.SetOnboardingUseCase
import com.obbelix.bimito.presentation.splash.model.appVersion.AppVersionModel
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import com.obbelix.bimito.presentation.onboarding.OnboardingParams
import com.obbelix.bimito.presentation.onboarding.OnboardingState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class OnboardingViewModel @Inject constructor(
    exceptionDecoratorProvider: ExceptionDecoratorProvider,
    private val setOnboardingUseCase: SetOnboardingUseCase,
    savedStateHandle: SavedStateHandle
): BaseViewModel<OnboardingState>(OnboardingState()) {

    /**
     * Written by OnboardingFragment from its navigation argument. It stays null until then.
     */
    val appVersionState: MutableStateFlow<AppVersionModel?> = MutableStateFlow(null)
    val appVersion: StateFlow<AppVersionModel?> = appVersionState.asStateFlow()

    override fun onCleared() {
        setOnboardingUseCase.dispose()
    }

    fun emitAppVersion(){
        val params = OnboardingParams(null)
        // Sends whatever value is current, null included, under the key appVersionModel.
        params.arguments["appVersionModel"] = appVersionState.value
        sendEvent(params)
    }

    /** Stores that the onboarding was seen. */
    fun setOnboarding() = setOnboardingUseCase.perform(true, SetOnboardingPerform)
}
