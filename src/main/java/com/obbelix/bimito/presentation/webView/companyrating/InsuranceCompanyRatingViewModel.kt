/*
 * Holds the state of the company rating screen, plus event streams for messages, loading, logout
 * state and the user or seller profile. Each call hands its work to an injected use case through
 * perform. The handler classes in this package write the results back into the public mutable
 * fields. Profile loading takes one of three paths depending on its arguments, and a logout update
 * is followed by a fresh read of the logout state.
 */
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
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class InsuranceCompanyRatingViewModel @Inject constructor(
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
     * The error handlers use this to turn a Throwable into an error state; when it is null, they
     * publish a state with no error.
     */
    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    private val mutableMessage = EventLiveData<String>()
    val message: LiveData<String> = mutableMessage

    private val mutableIsLoading = EventLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = mutableIsLoading

    /**
     * These are public and mutable so the handler classes in this package can write results, while
     * the screen observes the read-only views.
     */
    var mutableLogoutState = EventLiveData<Boolean>()
    var logoutState: LiveData<Boolean> = mutableLogoutState

    var mutableProfile = EventLiveData<ProfileResponseEns?>()
    var profile: LiveData<ProfileResponseEns?> = mutableProfile

    var mutableSellerProfile = EventLiveData<SellerProfileResponseEns?>()
    var sellerProfile: LiveData<SellerProfileResponseEns?> = mutableSellerProfile

    override fun onCleared() {
        cacheMarketerProfileUseCase.dispose()
        cacheProfileUseCase.dispose()
        getTokenUseCase.dispose()
        getLogOutStateUseCase.dispose()
        updateLogoutStateUseCase.dispose()
        saveTokenUseCase.dispose()
    }


    fun showMessage(error: String) {
        // This replaces the whole state object, so every field other than isLoading falls back to
        // its default.
        mutableState.value = WebviewScreenState(isLoading = true)
        mutableMessage.value = error
    }

    val mutableState get() = state

    /**
     * The value that is read is published to logoutState, not returned.
     */
    fun hasBeenLogout() = getLogOutStateUseCase.perform(HasBeenLogoutPerform(this))

    /** Publishes the profile handed over, else reads the cached one (the seller's for a seller). */
    fun cacheProfile(profile: ProfileResponseEns?, isSeller: Boolean = false) = when {
        // A profile that is passed in wins even when isSeller is true, and then no use case runs.
        profile != null -> mutableProfile.value = profile
        // Seller data goes to sellerProfile, not profile, so observers of profile receive nothing
        // on this path.
        isSeller -> cacheMarketerProfileUseCase.perform(BazaryabProfilePerform(this))
        else -> cacheProfileUseCase.perform { onSuccess = { mutableProfile.value = it.data }; onError = ProfileError(this@InsuranceCompanyRatingViewModel) }
    }

    fun saveAccessToken(accessToken: String) = saveTokenUseCase.perform(accessToken) {}

    /**
     * The logout state is read again only after the update succeeds, so logoutState shows the
     * stored value; no onError is set, so a failed update triggers no read.
     */
    fun updateLogOutState(isLogOut: Boolean) = updateLogoutStateUseCase.perform(isLogOut) { onSuccess = { getLogOutStateUseCase.perform(HasBeenLogoutPerform(this@InsuranceCompanyRatingViewModel)) } }

    /**
     * A missing token comes back as an empty string, never null.
     */
    fun getUserToken(): String = getUserTokenUseCase.perform().orEmpty()

    fun redirectToHome() = navigate(InsuranceCompanyRatingFragmentDirections.actionGlobalHomeFragment())

    /**
     * Like showMessage, this replaces the state, so the error field resets to its default.
     */
    fun setLoading(isLoading: Boolean) {
        mutableState.value = WebviewScreenState(isLoading = isLoading)
    }
}
