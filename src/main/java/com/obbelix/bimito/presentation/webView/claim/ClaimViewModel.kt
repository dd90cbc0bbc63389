/*
 * Backs the claim web view screen. It reads the stored access token and the logout flag, and it
 * loads either the regular profile or the seller profile from cache. Each result goes out once
 * through its own EventLiveData stream that the screen observes. Loading and error status live in
 * the base class's ClaimState. refreshState repeats checkToken and then whichever profile load ran
 * last. Use cases are disposed in onCleared.
 */
package com.obbelix.bimito.presentation.webView.claim

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.LiveData
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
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
import com.obbelix.bimito.presentation.webView.claim.ClaimState
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.EventLiveData
import com.obbelix.bimito.common.exception.ErrorMapper
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * The constructor parameters are kept as private fields below, so the methods can reach the use
 * cases after injection.
 */
@HiltViewModel
class ClaimViewModel @Inject constructor(
    exceptionDecorator: ExceptionDecoratorProvider,
    savedStateHandle: SavedStateHandle,
    getTokenUseCase: GetTokenUseCase,
    getLogOutStateUseCase: GetLogOutStateUseCase,
    cacheProfileUseCase: CacheProfileUseCase,
    cacheMarketerProfileUseCase: CacheMarketerProfileUseCase,
    updateLogoutStateUseCase: UpdateLogoutStateUseCase,
    saveTokenUseCase: SaveTokenUseCase,
    getUserTokenUseCase: GetUserTokenUseCase
) :
    BaseViewModel<ClaimState>(ClaimState()) {
    private val getTokenUseCase = getTokenUseCase
    private val getLogOutStateUseCase = getLogOutStateUseCase
    private val cacheProfileUseCase = cacheProfileUseCase
    private val cacheMarketerProfileUseCase = cacheMarketerProfileUseCase
    private val updateLogoutStateUseCase = updateLogoutStateUseCase
    private val saveTokenUseCase = saveTokenUseCase
    private val getUserTokenUseCase = getUserTokenUseCase

    /**
     * Filled from the success value of getTokenUseCase and exposed read-only as accessToken.
     */
    private val accessTokenData = EventLiveData<String>()
    val accessToken: LiveData<String> = accessTokenData

    /**
     * Written both by checkToken and by the re-read that follows a successful updateLogOutState.
     */
    private var logoutState = EventLiveData<Boolean>()
    var logoutStateLiveData: LiveData<Boolean> = logoutState
    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    private var profileData = EventLiveData<ProfileResponseEns>()
    var profile: LiveData<ProfileResponseEns> = profileData

    /**
     * Set to false by getProfile and to true by getBazaryabProfile, so refreshState repeats the
     * same kind of load. Before any load it stays false, so a refresh requests the regular
     * profile.
     */
    private var isSellerProfile = false

    private var sellerProfileData = EventLiveData<SellerProfileResponseEns>()
    var sellerProfile: LiveData<SellerProfileResponseEns> = sellerProfileData


    /**
     * Disposes the use cases so their pending work ends with the view model.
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
     * Turns loading on, then starts two requests without waiting between them. Each success posts
     * its value to its own stream, and no error handler is given here.
     */
    fun checkToken() {
        setLoading(true)
        getTokenUseCase.perform {
            onSuccess = {
                accessTokenData.value = it.value
            }
        }

        getLogOutStateUseCase.perform {
            onSuccess = {
                logoutState.value = it.value
            }
        }
    }

    /**
     * Gives the methods below a short name for the base class's state.
     */
    private val stateLiveData get() = state

    /** Retry: reads the token, logout state and cached profile again (the profile reloads the page). */
    fun refreshState() {
        checkToken()
        if (isSellerProfile) getBazaryabProfile() else getProfile()
    }

    /**
     * Builds a fresh ClaimState with only isLoading given, so the other fields take their defaults
     * and an earlier errorState is not kept.
     */
    fun setLoading(loading: Boolean) {
        stateLiveData.value = ClaimState(isLoading = loading)
    }

    fun getProfile() {
        isSellerProfile = false
        cacheProfileUseCase.perform {
            onSuccess = {
                profileData.value = it.value
            }
            // Posts null so profile observers see the failure, then sets the mapped error with
            // loading off. If exceptionDecorator is null, errorState is null too.
            onError = {
                profileData.value = null
                stateLiveData.value =
                    ClaimState(
                        errorState = exceptionDecorator?.let { decorator -> ErrorMapper.map(decorator, it) },
                        isLoading = false
                    )
            }
        }
    }

    /**
     * Runs synchronously and turns a missing token into an empty string.
     */
    fun getUserToken(): String {
        return getUserTokenUseCase.perform().orEmpty()
    }

    /**
     * Follows the same flow as getProfile but writes to the seller profile stream.
     */
    fun getBazaryabProfile() {
        isSellerProfile = true
        cacheMarketerProfileUseCase.perform {
            onSuccess = {
                sellerProfileData.value = it.value
            }
            onError = {
                sellerProfileData.value = null
                stateLiveData.value =
                    ClaimState(
                        errorState = exceptionDecorator?.let { decorator -> ErrorMapper.map(decorator, it) },
                        isLoading = false
                    )
            }
        }
    }

    /**
     * The success result is ignored, so callers get no confirmation.
     */
    fun saveAccessToken(accessToken: String) {
        saveTokenUseCase.perform(accessToken) {
            onSuccess = {}
        }
    }

    /**
     * Once the write succeeds, it reads the flag back, so logoutStateLiveData shows the stored
     * value and not the argument.
     */
    fun updateLogOutState(shouldLogOut: Boolean) {
        updateLogoutStateUseCase.perform(shouldLogOut) {
            onSuccess = {
                getLogOutStateUseCase.perform {
                    onSuccess = {
                        logoutState.value = it.value
                    }
                }
            }
        }
    }
}
