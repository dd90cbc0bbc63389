/*
 * Holds the splash screen's data: it loads the app version through a use case and publishes it, or
 * a decorated error, as a new SplashState. The onboarding flag and count are read into one-shot
 * EventLiveData holders, and the count is written back through its own use case. The fragment
 * copies a loaded version into mutableAppVersion. All four use cases are disposed when the view
 * model is cleared.
 */
package com.obbelix.bimito.presentation.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase.AppVersionUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase.GetOnboardingCountUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase.GetOnboardingUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase.SetOnboardingCountUseCase
import com.obbelix.bimito.presentation.splash.model.appVersion.AppVersionModel
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.EventLiveData
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import com.obbelix.bimito.presentation.splash.SplashState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SplashViewModel @Inject constructor(
    exceptionDecorator: ExceptionDecoratorProvider,
    val appVersionUseCase: AppVersionUseCase,
    val getOnboardingUseCase: GetOnboardingUseCase,
    val getOnboardingCountUseCase: GetOnboardingCountUseCase,
    val setOnboardingCountUseCase: SetOnboardingCountUseCase,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel<SplashState>(
    initialState = SplashState()
) {
    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    val mutableOnBoarding: EventLiveData<Boolean> = EventLiveData()
    val onBoarding: LiveData<Boolean> = mutableOnBoarding

    val mutableOnBoardingCount: EventLiveData<Int> = EventLiveData()
    val onBoardingCount: LiveData<Int> = mutableOnBoardingCount

    /**
     * Stays null until the fragment stores a loaded version; while it is null, the fragment
     * fetches again on each resume.
     */
    val mutableAppVersion: MutableStateFlow<AppVersionModel?> = MutableStateFlow(null)
    val appVersion: StateFlow<AppVersionModel?> = mutableAppVersion.asStateFlow()

    fun appVersion() {
        appVersionUseCase.perform {
            onSuccess = {
                val appVersion = AppVersionModel(
                    it.data?.id,
                    it.data?.androidAppVersion,
                    it.data?.iOSAppVersion,
                    it.data?.description,
                    it.data?.androidAppVersionMarketing,
                    it.data?.iOSAppVersionMarketing,
                    it.data?.launchDate,
                )
                state.setValue(SplashState(appVersion))
            }
            onError = {
                state.setValue(
                    SplashState(
                        error = exceptionDecorator?.decorate(it)
                    )
                )
            }
        }
    }

    fun getOnBoarding() {
        getOnboardingUseCase.perform {
            onSuccess = {
                it.data?.let { onBoardingSeen -> mutableOnBoarding.setValue(onBoardingSeen) }
            }
        }
    }

    fun getOnBoardingCount() {
        getOnboardingCountUseCase.perform {
            onSuccess = {
                it.data?.let { count -> mutableOnBoardingCount.setValue(count) }
            }
        }
    }

    fun setOnBoardingCount(count: Int) {
        // The callback block is empty, so the outcome of the write is not handled here.
        setOnboardingCountUseCase.perform(count) {
        }
    }

    override fun onCleared() {
        appVersionUseCase.dispose()
        getOnboardingUseCase.dispose()
        getOnboardingCountUseCase.dispose()
        setOnboardingCountUseCase.dispose()
    }
}
