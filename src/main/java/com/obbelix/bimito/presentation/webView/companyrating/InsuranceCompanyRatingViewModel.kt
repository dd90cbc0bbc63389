package com.obbelix.bimito.presentation.webView.companyrating

import androidx.lifecycle.LiveData
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as AppExceptionDecorator
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerProfileResponseEns
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.usecase.CacheMarketerProfileUseCase
import com.obbelix.bimito.domain.usecase.coreService.profile.model.ProfileResponseEns
import com.obbelix.bimito.domain.usecase.coreService.profile.usecase.CacheProfileUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.GetLogOutStateUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.GetTokenUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.GetUserTokenUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.SaveTokenUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.UpdateLogoutStateUseCase
import com.obbelix.bimito.presentation.webView.companyrating.WebviewScreenState
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.EventLiveData

/**
 * View model behind the company rating web view: it holds the screen state plus one-shot events
 * for messages, loading, logout state and the two profile kinds.
 */
class InsuranceCompanyRatingViewModel(
    private val getTokenUseCase: GetTokenUseCase,
    val getLogOutStateUseCase : GetLogOutStateUseCase,
    private val cacheProfileUseCase: CacheProfileUseCase,
    private val cacheMarketerProfileUseCase: CacheMarketerProfileUseCase,
    private val updateLogoutStateUseCase: UpdateLogoutStateUseCase,
    private val saveTokenUseCase: SaveTokenUseCase,
    private val getUserTokenUseCase: GetUserTokenUseCase,
    exceptionDecorator: AppExceptionDecorator?
) : BaseViewModel<WebviewScreenState>(WebviewScreenState()) {

    /**
     * Typed as the presentation decorator while the constructor takes an AppExceptionDecorator, so
     * the assignment relies on that subtype relation. When it is null, the error handlers put a
     * null error into the state.
     */
    var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    private val mutableMessage = EventLiveData<String>()
    val message: LiveData<String> = mutableMessage

    private val mutableIsLoading = EventLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = mutableIsLoading

    var mutableLogoutState = EventLiveData<Boolean>()
    var logoutState: LiveData<Boolean> = mutableLogoutState

    var mutableProfile = EventLiveData<ProfileResponseEns?>()
    var profile: LiveData<ProfileResponseEns?> = mutableProfile

    var mutableSellerProfile = EventLiveData<SellerProfileResponseEns?>()
    var sellerProfile: LiveData<SellerProfileResponseEns?> = mutableSellerProfile

    /**
     * Disposes each use case it owns. getUserTokenUseCase is not disposed here.
     */
    override fun onCleared() {
        cacheMarketerProfileUseCase.dispose()
        cacheProfileUseCase.dispose()
        getTokenUseCase.dispose()
        getLogOutStateUseCase.dispose()
        updateLogoutStateUseCase.dispose()
        saveTokenUseCase.dispose()
    }


    /**
     * A message also sets the state to isLoading = true. That state replaces the whole screen
     * state, so any earlier error is cleared.
     */
    fun showMessage(error: String) {
        mutableState.value = WebviewScreenState(isLoading = true)
        mutableMessage.value = error
    }

    /**
     * Replaces the whole state, not just the loading flag, so a shown error is dropped.
     */
    fun setLoading(isLoading: Boolean) {
        mutableState.value = WebviewScreenState(isLoading = isLoading)
    }
}
