/*
 * Backs the insurance web-view screen. It reads the stored access token and logout state, then the
 * cached customer or seller profile, depending on isSeller, and exposes each result as LiveData
 * for the screen to observe. Callbacks passed to the use cases are small named function objects
 * that fill a PerformBuilder's onSuccess and onError. Those that hold the model write its private
 * EventLiveData fields. A failed cached-profile read clears that profile and puts a mapped error
 * into the screen state, while remote refreshes and the token save do nothing with their results
 * here. Loading is switched on by checkAuthState and switched off only by stopLoading,
 * setLoading(false) or a profile error.
 */
package com.obbelix.bimito.presentation.webView.myInsurance

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.obbelix.bimito.presentation.home.HomeFragmentDirections
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.domain.DataResult as Result2

import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as AppExceptionDecorator
import com.obbelix.bimito.presentation.webView.myInsurance.ScreenEvents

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

import com.obbelix.bimito.presentation.base.ScreenState

import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.EventLiveData

import com.obbelix.bimito.common.exception.ErrorMapper

/**
 * The exception decorator may be injected as null, and then profile errors reach the screen state
 * without a mapped error.
 */
@HiltViewModel
class MyInsuresViewModel @Inject constructor(
    private val getTokenUseCase: GetTokenUseCase,
    private val getLogOutStateUseCase: GetLogOutStateUseCase,
    private val cacheProfileUseCase: CacheProfileUseCase,
    private val onlineProfileUseCase: OnlineProfileUseCase,
    private val sellerProfileUseCase: SellerProfileUseCase,
    private val cacheMarketerProfileUseCase: CacheMarketerProfileUseCase,
    exceptionDecorator: AppExceptionDecorator?,
    private val updateLogoutStateUseCase: UpdateLogoutStateUseCase,
    private val saveTokenUseCase: SaveTokenUseCase,
    private val getUserTokenUseCase: GetUserTokenUseCase,
) : BaseViewModel<ScreenState>(ScreenState()) {

    /**
     * Read by ProfileError and BazaryabProfileError; when it is null, ErrorMapper is skipped and
     * ScreenState gets error = null.
     */
    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    /** Whether the user is a seller (bazaryab): the seller profile is read instead of the customer's. */
    var isSeller: Boolean = false

    val titleLiveData: LiveData<String> = MutableLiveData()
    val subtitleLiveData: LiveData<String?> = MutableLiveData()
    val messageLiveData: LiveData<String> = MutableLiveData()
    /**
     * Set to false at the start of every loadData call; the screen reads it through
     * webViewVisibleLiveData.
     */
    private val webViewVisible = MutableLiveData<Boolean>()
    val webViewVisibleLiveData: LiveData<Boolean> = webViewVisible

    /** Reads the token and logout state, then the cached profile the page is loaded with. */
    fun loadData() {
        webViewVisible.value = false
        // Starts the token and logout-state reads and turns loading on; the profile read below is
        // started right after, without waiting for those callbacks.
        checkAuthState()
        // isSeller must be set before loadData is called: true sends the result to sellerProfile,
        // false sends it to profile.
        if (isSeller) cacheMarketerProfileUseCase.perform(BazaryabProfileRequest(this))
        else cacheProfileUseCase.perform(ProfileRequest(this))
    }

    /** Refreshes the customer profile from the server (and so its cache). */
    fun getProfileRemote() = onlineProfileUseCase.perform(ProfileRemoteRequest)

    /** Refreshes the seller profile from the server (and so its cache). */
    fun getBazaryabProfileRemote() = sellerProfileUseCase.perform(BazaryabProfileRemoteRequest)

    /**
     * The success callback ignores the result, so the saved token is not re-read into accessToken
     * here.
     */
    fun saveAccessToken(accessToken: String) = saveTokenUseCase.perform(accessToken, SaveAccessTokenRequest)

    /**
     * On success, UpdateLogOutStateSuccess reads the logout state again, so logoutState observers
     * see the stored value instead of the argument.
     */
    fun updateLogOutState(isLoggedOut: Boolean) = updateLogoutStateUseCase.perform(isLoggedOut, UpdateLogOutStateRequest(this))

    /** The user token handed to the page. */
    fun userToken(): String? = getUserTokenUseCase.perform()

    /** Back from here when the log-in screen is below: go to the home screen instead. */
    fun handleBackFromLogin() = navigate(HomeFragmentDirections.actionGlobalHomeFragment())

    /**
     * Written only by the token callback in checkAuthState; observers get it read-only through
     * accessToken.
     */
    private val accessTokenData = EventLiveData<String?>()
    val accessToken: LiveData<String?> = accessTokenData

    /**
     * Written both by checkAuthState and by the re-read after updateLogOutState succeeds.
     */
    private var logoutStateData = EventLiveData<Boolean?>()
    var logoutState: LiveData<Boolean?> = logoutStateData

    /**
     * Set to the cached profile on success and to null on error.
     */
    private var profileData = EventLiveData<ProfileResponseEns?>()
    var profile: LiveData<ProfileResponseEns?> = profileData

    private var sellerProfileData = EventLiveData<SellerProfileResponseEns?>()
    var sellerProfile: LiveData<SellerProfileResponseEns?> = sellerProfileData




    /**
     * Disposes the use cases started here with callbacks, since those callbacks hold references to
     * this model.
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
     * Neither callback clears loading, so the screen stays loading until stopLoading,
     * setLoading(false) or a profile error ends it.
     */
    fun checkAuthState() {
        setLoading(true)
        getTokenUseCase.perform {
            onSuccess = {
                accessTokenData.value = it.data
            }
        }
        getLogOutStateUseCase.perform {
            onSuccess = {
                logoutStateData.value = it.data
            }
        }

    }




    // Ends loading, then hands the created event to the base view model
    fun stopLoading() {
        val event = ScreenEvents.create()
        // Replaces the whole state, so any error in it is replaced by the ScreenState default.
        state.value = ScreenState(isLoading = false)
        sendEvent(event)
    }
    fun setLoading(loading: Boolean) {
        // Also builds a new ScreenState, dropping any error currently held.
        state.value = ScreenState(isLoading = loading)
    }




    /**
     * Ignores the fetched customer profile; profile is not updated by getProfileRemote.
     */
    private object ProfileRemoteSuccess : (Result2<ProfileResponseEns?>) -> Unit {
        override fun invoke(result: Result2<ProfileResponseEns?>) {
        }
    }

    private object ProfileRemoteError : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
        }
    }




    /**
     * Sets only onSuccess; no onError handler is set for the token save here.
     */
    private object SaveAccessTokenRequest : (PerformBuilder<Any>) -> Unit {
        override fun invoke(builder: PerformBuilder<Any>) {
            builder.onSuccess = SaveAccessTokenSuccess
        }
    }

    private object SaveAccessTokenSuccess : (Result2<Any>) -> Unit {
        override fun invoke(result: Result2<Any>) {

        }
    }

    /**
     * Keeps the model so the success callback can reach its private logout use case and LiveData.
     */
    private class UpdateLogOutStateRequest(private val model: MyInsuresViewModel) : (PerformBuilder<Any>) -> Unit {
        override fun invoke(builder: PerformBuilder<Any>) {
            builder.onSuccess = UpdateLogOutStateSuccess(model)
        }
    }

    private class UpdateLogOutStateSuccess(private val model: MyInsuresViewModel) : (Result2<Any>) -> Unit {
        override fun invoke(result: Result2<Any>) {
            // A nested class can read the outer class's private members through model, so this
            // re-read uses the same use case as checkAuthState.
            model.getLogOutStateUseCase.perform {
                onSuccess = {
                    model.logoutStateData.value = it.data
                }
            }
        }

    }

    /**
     * Wires the cached customer-profile read: the data goes to profileData, and a failure clears
     * it and records the error.
     */
    private class ProfileRequest(private val model: MyInsuresViewModel) : (PerformBuilder<ProfileResponseEns?>) -> Unit {
        override fun invoke(builder: PerformBuilder<ProfileResponseEns?>) {
            builder.onSuccess = ProfileSuccess(model)
            builder.onError = ProfileError(model)
        }
    }

    private class ProfileSuccess(private val model: MyInsuresViewModel) : (Result2<ProfileResponseEns?>) -> Unit {
        override fun invoke(result: Result2<ProfileResponseEns?>) {
            // A null result.data is posted as null, the same value the error path posts.
            model.profileData.value = result.data
        }
    }

    private class ProfileError(private val model: MyInsuresViewModel) : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            // Observers of profile see null first; the error then arrives through the screen
            // state.
            model.profileData.value = null
            // For example, with a decorator the throwable is mapped by ErrorMapper; with none,
            // errorState is null and only isLoading = false remains.
            val errorState = model.exceptionDecorator?.let {
                ErrorMapper.map(
                    it,
                    error
                )
            }
            // Ends loading as part of the same state change that records the error.
            model.state.value = ScreenState(error = errorState, isLoading = false)
        }
    }

    private object ProfileRemoteRequest : (PerformBuilder<ProfileResponseEns?>) -> Unit {
        override fun invoke(builder: PerformBuilder<ProfileResponseEns?>) {
            builder.onSuccess = ProfileRemoteSuccess
            builder.onError = ProfileRemoteError
        }
    }




    /**
     * Wires the cached seller-profile read and hands the builder to the success callback.
     */
    private class BazaryabProfileRequest(private val model: MyInsuresViewModel) : (PerformBuilder<SellerProfileResponseEns>) -> Unit {
        override fun invoke(builder: PerformBuilder<SellerProfileResponseEns>) {
            // The builder is passed along so BazaryabProfileSuccess can set its onError again
            // after a success.
            builder.onSuccess = BazaryabProfileSuccess(model, builder)
            builder.onError = BazaryabProfileError(model)
        }
    }

    private class BazaryabProfileSuccess(
        private val model: MyInsuresViewModel,
        private val builder: PerformBuilder<SellerProfileResponseEns>
    ) : (Result2<SellerProfileResponseEns>) -> Unit {
        override fun invoke(result: Result2<SellerProfileResponseEns>) {
            // result.data is posted as it is, so a null first value reaches observers as null.
            model.sellerProfileData.value = result.data
            // Replaces onError on the same builder with a new BazaryabProfileError for the same
            // model, equivalent to the one set by BazaryabProfileRequest.
            builder.onError = BazaryabProfileError(model)
        }
    }

    private class BazaryabProfileError(private val model: MyInsuresViewModel) : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            // Mirrors ProfileError for the seller profile: clears sellerProfile, then records the
            // mapped error.
            model.sellerProfileData.value = null
            val errorState = model.exceptionDecorator?.let {
                ErrorMapper.map(
                    it,
                    error
                )
            }
            // Turns loading off together with the error, as the customer-profile path does.
            model.state.value = ScreenState(error = errorState, isLoading = false)
        }
    }

    /**
     * Wires the remote seller-profile refresh to two callbacks that do nothing here.
     */
    private object BazaryabProfileRemoteRequest : (PerformBuilder<SellerProfileResponseEns>) -> Unit {
        override fun invoke(builder: PerformBuilder<SellerProfileResponseEns>) {
            builder.onSuccess = BazaryabProfileRemoteSuccess
            builder.onError = BazaryabProfileRemoteError
        }
    }

    /**
     * Ignores the fetched seller profile; sellerProfile is not updated by
     * getBazaryabProfileRemote.
     */
    private object BazaryabProfileRemoteSuccess : (Result2<SellerProfileResponseEns>) -> Unit {
        override fun invoke(result: Result2<SellerProfileResponseEns>) {

        }

    }

    /**
     * Swallows the remote seller-profile failure: neither the state nor any LiveData changes.
     */
    private object BazaryabProfileRemoteError : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {

        }
    }



}
