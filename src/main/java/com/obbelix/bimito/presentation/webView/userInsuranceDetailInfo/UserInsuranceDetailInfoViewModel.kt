/*
 * Backs the web-view screen that shows a user's insurance detail page: it turns the screen
 * arguments into a url to load, and exposes loading/error state plus profile, seller profile and
 * logout flags as LiveData. Each feature is driven by one injected use case, run through its
 * perform block, whose onSuccess or onError writes into the matching mutable holder. The fragment
 * calls initViewModel first, then requests profiles, tokens or logout changes as the page needs
 * them. Every use case except getUserTokenUseCase is disposed when the model is cleared.
 */
package com.obbelix.bimito.presentation.webView.userInsuranceDetailInfo

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerProfileResponseEns
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.usecase.CacheMarketerProfileUseCase
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.usecase.SellerProfileUseCase
import com.obbelix.bimito.domain.usecase.coreService.profile.model.ProfileResponseEns
import com.obbelix.bimito.domain.usecase.coreService.profile.usecase.CacheProfileUseCase
import com.obbelix.bimito.domain.usecase.coreService.profile.usecase.OnlineProfileUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.GetLogOutStateUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.GetTokenUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.GetUserTokenUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.SaveTokenUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.UpdateLogoutStateUseCase
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.EventLiveData
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as DefaultExceptionDecorator
import com.obbelix.bimito.common.exception.ErrorMapper
import com.obbelix.bimito.presentation.base.ViewState
import com.obbelix.bimito.presentation.webView.userInsuranceDetailInfo.UserInsuranceDetailInfoFragmentArgs as ZoneCacheDataSource

@HiltViewModel
class UserInsuranceDetailInfoViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val getTokenUseCase: GetTokenUseCase,
    private val getLogOutStateUseCase: GetLogOutStateUseCase,
    private val cacheProfileUseCase: CacheProfileUseCase,
    private val cacheMarketerProfileUseCase: CacheMarketerProfileUseCase,
    private val updateLogoutStateUseCase: UpdateLogoutStateUseCase,
    private val saveTokenUseCase: SaveTokenUseCase,
    exceptionDecorator: DefaultExceptionDecorator,
    private val onlineProfileUseCase: OnlineProfileUseCase,
    private val sellerProfileUseCase: SellerProfileUseCase,
    val getUserTokenUseCase: GetUserTokenUseCase
):BaseViewModel<ViewState>(ViewState()){

    /**
     * The injected decorator is kept in the base class's overridable property, and the onError
     * handlers read it with a null check, so setting it to null leaves error unset in the
     * published state.
     */
    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    /**
     * Written only by loadArguments; observers receive the url taken from the screen arguments.
     */
    private val mutableUrl = EventLiveData<String>()
    val url: LiveData<String> = mutableUrl

    /**
     * Filled only by hasBeenLogout, so it reflects the stored flag rather than the value passed to
     * updateLogOutState.
     */
    private var mutableLogoutState = EventLiveData<Boolean>()
    var logoutState: LiveData<Boolean> = mutableLogoutState

    private var mutableProfile = EventLiveData<ProfileResponseEns>()
    var profile: LiveData<ProfileResponseEns> = mutableProfile

    /**
     * Public and mutable, so code outside this class can post seller profiles directly, bypassing
     * the use cases.
     */
    var mutableSellerProfile = EventLiveData<SellerProfileResponseEns>()
    var sellerProfile: LiveData<SellerProfileResponseEns> = mutableSellerProfile

    /**
     * Disposes the injected use cases so their pending work ends with the screen.
     */
    override fun onCleared() {

        onlineProfileUseCase.dispose()
        sellerProfileUseCase.dispose()
        cacheMarketerProfileUseCase.dispose()
        cacheProfileUseCase.dispose()

        getTokenUseCase.dispose()
        getLogOutStateUseCase.dispose()
        updateLogoutStateUseCase.dispose()
        saveTokenUseCase.dispose()
    }

    /**
     * A getter, so each use re-reads the base class's state rather than holding a copy.
     */
    private val mutableState get() = state

    /** Reads the screen's arguments: a full url, when given, is loaded as it is. */
    fun initViewModel(arguments: ZoneCacheDataSource) = loadArguments(arguments)

    /** Carries out what the page asked for (going home). */
    fun postIntent(intent: InsuranceCompanyIntent) = sendEvent(intent)

    /**
     * Loading is switched on before the url is posted; for arguments carrying a url, state becomes
     * isLoading = true and then url emits that url.
     */
    fun loadArguments(arguments: ZoneCacheDataSource) {
        mutableState.value = ViewState(isLoading = true)
        mutableUrl.value = arguments.url
    }

    /**
     * Replaces the whole ViewState, so any error set earlier is dropped.
     */
    fun setLoading(isLoading: Boolean){
        mutableState.value = ViewState(isLoading = isLoading)
    }

    /**
     * Reads the cached profile; on failure profile is set to null and the mapped error is
     * published with isLoading = false.
     */
    fun getProfile() {
        cacheProfileUseCase.perform {
            onSuccess = {
                mutableProfile.value = it.data
            }
            onError = { throwable ->
                mutableProfile.value = null
                mutableState.value = ViewState(
                    error = exceptionDecorator?.let { decorator -> ErrorMapper.map(decorator, throwable) },
                    isLoading = false
                )
            }
        }
    }

    // Refreshes the profile from the server; the result reopens the page through profile
    fun getProfileRemote() {
        // onError is empty, so a failed refresh leaves both profile and state as they were.
        onlineProfileUseCase.perform {
            onSuccess = { mutableProfile.value = it.data }
            onError = { }
        }
    }

    /**
     * Same flow as getProfile, but for the cached seller profile feeding sellerProfile.
     */
    fun getBazaryabProfile() {
        cacheMarketerProfileUseCase.perform {
            onSuccess = {
                mutableSellerProfile.value = it.data
            }
            onError = { throwable ->
                mutableSellerProfile.value = null
                mutableState.value = ViewState(
                    error = exceptionDecorator?.let { decorator -> ErrorMapper.map(decorator, throwable) },
                    isLoading = false
                )
            }
        }
    }

    // Refreshes the seller profile from the server; the result reopens the page through sellerProfile
    fun getBazaryabProfileRemote() {
        // As with getProfileRemote, a failure changes nothing.
        sellerProfileUseCase.perform {
            onSuccess = { mutableSellerProfile.value = it.data }
            onError = { }
        }
    }

    /**
     * Only success is handled; with no onError, logoutState gets no value when the read fails.
     */
    fun hasBeenLogout() {
        getLogOutStateUseCase.perform {
            onSuccess = {
                mutableLogoutState.value = it.data
            }
        }
    }

    /**
     * The outcome is not exposed; nothing observable changes after saving.
     */
    fun saveAccessToken(token: String) {
        saveTokenUseCase.perform(token) {
            onSuccess = { }
        }
    }

    /**
     * The flag is written first and then read back through hasBeenLogout, so logoutState emits
     * only after the write succeeds.
     */
    fun updateLogOutState(loggedOut: Boolean) {
        updateLogoutStateUseCase.perform(loggedOut) {
            onSuccess = {
                hasBeenLogout()
            }
        }
    }
}
