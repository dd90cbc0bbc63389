/*
 * Backs the about-us web page screen. It reads the stored token and logout flag and the cached
 * user or seller profile. It also saves an access token, changes the logout flag and navigates
 * home. Each use case runs through perform with a builder whose onSuccess and onError callbacks
 * write into private EventLiveData fields, which the fragment observes through their LiveData
 * views. Loading and error display go through the base class state, and changing the logout flag
 * rereads it so observers get the stored value.
 */
package com.obbelix.bimito.presentation.webView.aboutUs

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.EventLiveData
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
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import com.obbelix.bimito.common.exception.ErrorMapper
import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.presentation.base.ViewState
import com.obbelix.bimito.presentation.webView.aboutUs.AboutUsFragmentDirections
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class AboutUsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val updateLogoutStateUseCase: UpdateLogoutStateUseCase,
    private val saveTokenUseCase: SaveTokenUseCase,
    private val getLogOutStateUseCase: GetLogOutStateUseCase,
    private val cacheProfileUseCase: CacheProfileUseCase,
    private val cacheMarketerProfileUseCase: CacheMarketerProfileUseCase,
    private val getUserTokenUseCase: GetUserTokenUseCase,
    exceptionDecorator: ExceptionDecoratorProvider?,
    private val getTokenUseCase: GetTokenUseCase,
) : BaseViewModel<ViewState>(ViewState()) {
    /**
     * Replaces the base class decorator with the injected one; when it is null, the error handlers
     * skip ErrorMapper and put a null error into the view state.
     */
    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    /**
     * Runs once the view model is cleared, after its screen is gone for good.
     */
    override fun onCleared() {
        getTokenUseCase.dispose()
        cacheProfileUseCase.dispose()
        cacheMarketerProfileUseCase.dispose()
        getLogOutStateUseCase.dispose()
        updateLogoutStateUseCase.dispose()
        saveTokenUseCase.dispose()
        getTokenUseCase.dispose()
    }

    /**
     * Only this class writes the value; the fragment reads it through tokenLiveData.
     */
    private val token = EventLiveData<String>()
    val tokenLiveData: LiveData<String> = token

    private var logoutState = EventLiveData<Boolean>()
    var logoutStateLiveData: LiveData<Boolean> = logoutState

    private var profile = EventLiveData<ProfileResponseEns>()
    var profileLiveData: LiveData<ProfileResponseEns> = profile

    private var marketerProfile = EventLiveData<SellerProfileResponseEns>()
    var marketerProfileLiveData: LiveData<SellerProfileResponseEns> = marketerProfile


    /**
     * Turns loading on, but neither success callback below turns it off, so setLoading(false) or a
     * profile error has to end it.
     */
    fun checkToken() {
        viewState.value = ViewState(loading = true)

        // No onError is given for either read, so a failure here leaves its LiveData without a new
        // value.
        getTokenUseCase.perform {
            onSuccess = {
                token.value = it.value
            }
        }

        getLogOutStateUseCase.perform {
            onSuccess = {
                logoutState.value = it.value
            }
        }
    }



    /**
     * The result comes straight back from perform rather than through a LiveData.
     */
    fun getUserToken() = getUserTokenUseCase.perform()

    /**
     * Each loading or error update below sets this state to a new ViewState.
     */
    private val viewState get() = state

    /** Reads the token and logout state, then the cached profile (the seller's for a seller) the page gets. */
    @Suppress("UNCHECKED_CAST")
    fun getToken(isSeller: Boolean) {
        // Loading is set before the profile read, so a profile error's ViewState(loading = false)
        // ends it.
        checkToken()
        // With isSeller true only marketerProfileLiveData is filled; with false only
        // profileLiveData.
        if (isSeller) cacheMarketerProfileUseCase.perform(BazaryabProfileHandler())
        // The handler takes a non-null profile; the builders differ only in that, which erasure ignores.
        else cacheProfileUseCase.perform { ProfileHandler().invoke(this as PerformBuilder<ProfileResponseEns>) }
    }

    /**
     * The handler's onSuccess is empty, so nothing is published once the token is saved.
     */
    fun saveAccessToken(token: String) = saveTokenUseCase.perform(token, SaveAccessTokenHandler())

    fun updateLogOutState(isLoggedOut: Boolean) = updateLogoutStateUseCase.perform(isLoggedOut, UpdateLogOutStateHandler())

    fun redirectToHome() = navigate(AboutUsFragmentDirections.actionGlobalHomeFragment())

    /**
     * A new ViewState replaces the old one, so any error it held is dropped.
     */
    fun setLoading(loading: Boolean) {
        viewState.value = ViewState(
            loading = loading
        )
    }

    /**
     * Publishes null on error, so observers can tell a failed read from no read yet.
     */
    private inner class ProfileHandler : (PerformBuilder<ProfileResponseEns>) -> Unit {

        override fun invoke(builder: PerformBuilder<ProfileResponseEns>) {

            builder.onSuccess = {
                profile.value = it.value
            }
            // Ends loading and stores the mapped error in one new ViewState.
            builder.onError = { error ->
                profile.value = null
                val errorState = exceptionDecorator?.let { ErrorMapper.map(it, error) }
                viewState.value = ViewState(
                    loading = false,
                    error = errorState
                )

            }
        }
    }

    /**
     * Mirrors ProfileHandler for the seller profile, but its error path clears both profile
     * LiveData.
     */
    private inner class BazaryabProfileHandler : (PerformBuilder<SellerProfileResponseEns>) -> Unit {

        override fun invoke(builder: PerformBuilder<SellerProfileResponseEns>) {

            builder.onSuccess = { result ->
                marketerProfile.value = result.value
            }
            builder.onError = { error ->
                profile.value = null
                marketerProfile.value = null
                val errorState = exceptionDecorator?.let { ErrorMapper.map(it, error) }
                viewState.value = ViewState(
                    loading = false,
                    error = errorState
                )
            }
        }
    }

    private inner class SaveAccessTokenHandler : (PerformBuilder<Any>) -> Unit {

        override fun invoke(builder: PerformBuilder<Any>) {
            builder.onSuccess = {}
        }
    }

    private inner class UpdateLogOutStateHandler : (PerformBuilder<Any>) -> Unit {

        /**
         * Rereads the flag only after the update succeeds, so logoutStateLiveData carries the
         * stored value rather than the argument given.
         */
        override fun invoke(builder: PerformBuilder<Any>) {
            builder.onSuccess = {
                getLogOutStateUseCase.perform {
                    onSuccess = {
                        logoutState.value = it.value
                    }
                }
            }
        }
    }
}
