/*
 * Connects the receipt-tracking web page to stored session data through use cases. It reads and
 * saves the access token, reads and updates the logout flag, and loads the cached customer and
 * seller profiles. Each use case runs with a builder whose onSuccess and onError callbacks are set
 * either inline or by the nested action classes. Those callbacks write into private EventLiveData
 * holders, which the page observes through LiveData views. Profile read failures also replace the
 * shared view state with a decorated error and clear loading.
 */
package com.obbelix.bimito.presentation.webView.receiptTracking

import com.obbelix.bimito.domain.usecase.PerformBuilder
import androidx.lifecycle.LiveData
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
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
import com.obbelix.bimito.presentation.base.ViewState
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.EventLiveData
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ReceiptTrackingViewModel @Inject constructor(
    private val getTokenUseCase: GetTokenUseCase,
    private val getLogOutStateUseCase: GetLogOutStateUseCase,
    private val cacheProfileUseCase: CacheProfileUseCase,
    private val onlineProfileUseCase: OnlineProfileUseCase,
    private val sellerProfileUseCase: SellerProfileUseCase,
    private val cacheMarketerProfileUseCase: CacheMarketerProfileUseCase,
    exceptionDecoratorProvider: ExceptionDecoratorProvider,
    private val updateLogoutStateUseCase: UpdateLogoutStateUseCase,
    private val saveTokenUseCase: SaveTokenUseCase,
    private val getUserTokenUseCase: GetUserTokenUseCase,
) : BaseViewModel<ViewState>(ViewState()) {

    /**
     * Used only by the profile error callbacks to turn a throwable into an error state; while it
     * is null, those callbacks post a state with a null error.
     */
    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecoratorProvider

    /**
     * Event holder for the stored access token, written by checkToken; accessToken is its
     * read-only view.
     */
    private val accessTokenData = EventLiveData<String?>()
    val accessToken: LiveData<String?> = accessTokenData

    /**
     * Written by checkToken and again by UpdateLogOutStateAction after each update.
     */
    private var logoutStateData = EventLiveData<Boolean?>()
    var logoutState: LiveData<Boolean?> = logoutStateData

    private var profileData = EventLiveData<ProfileResponseEns?>()
    var profile: LiveData<ProfileResponseEns?> = profileData

    /**
     * Holds the cached seller profile, or null after a failed read.
     */
    private var bazaryabProfileData = EventLiveData<SellerProfileResponseEns?>()
    var bazaryabProfile: LiveData<SellerProfileResponseEns?> = bazaryabProfileData

    /**
     * Releases the use cases this model runs once the ViewModel is cleared.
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
     * Sets loading, then starts two separate reads, one for the token and one for the logout flag.
     * Neither read sets onError or resets loading, so loading stays true until setLoading(false)
     * is called or a profile error replaces the state.
     */
    fun checkToken() {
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

    /**
     * Returns whatever the use case's perform returns directly to the caller instead of posting to
     * LiveData.
     */
    fun getUserToken() = getUserTokenUseCase.perform()

    /**
     * Private alias of the inherited state, which the nested action classes use to write the view
     * state.
     */
    private val stateData get() = state

    /** Reads the cached customer profile into [profile]. */
    // The actions take a nullable profile; the builders differ only in that, which erasure ignores.
    @Suppress("UNCHECKED_CAST")
    fun getProfile() = cacheProfileUseCase.perform { ProfileAction(this@ReceiptTrackingViewModel).invoke(this as PerformBuilder<ProfileResponseEns?>) }

    /** Reads the cached seller profile into [bazaryabProfile]. */
    @Suppress("UNCHECKED_CAST")
    fun getBazaryabProfile() = cacheMarketerProfileUseCase.perform { BazaryabProfileAction(this@ReceiptTrackingViewModel).invoke(this as PerformBuilder<SellerProfileResponseEns?>) }

    /**
     * The shared action leaves the result unused and sets no onError.
     */
    fun saveAccessToken(token: String) = saveTokenUseCase.perform(token, SaveAccessTokenAction)

    /**
     * Passes this model so that the action can re-read the flag after a successful update.
     */
    fun updateLogOutState(loggedOut: Boolean) = updateLogoutStateUseCase.perform(loggedOut, UpdateLogOutStateAction(this))

    /** Carries out what the page asked for (going home). */
    fun sendAction(action: Any) = sendEvent(action)

    /**
     * Builds a fresh ViewState, so any error shown earlier is cleared along with the loading
     * change.
     */
    fun setLoading(isLoading: Boolean) {
        stateData.value = ViewState(
            loading = isLoading
        )
    }

    // Callbacks for the user profile request.
    class ProfileAction(
        private val viewModel: ReceiptTrackingViewModel
    ) : (PerformBuilder<ProfileResponseEns?>) -> Unit {

        /**
         * The onSuccess callback publishes the profile data.
         */
        override fun invoke(builder: PerformBuilder<ProfileResponseEns?>) {
            builder.onSuccess = {
                viewModel.profileData.value = it.data
            }
            // A failure first posts a null profile, so observers still get an event, and then
            // shows the decorated error with loading turned off.
            builder.onError = {
                viewModel.profileData.value = null
                viewModel.stateData.value = ViewState(
                    error = viewModel.exceptionDecorator?.toErrorState(it),
                    loading = false
                )
            }
        }
    }

    // Callbacks for the marketer (seller) profile request.
    class BazaryabProfileAction(
        private val viewModel: ReceiptTrackingViewModel
    ) : (PerformBuilder<SellerProfileResponseEns?>) -> Unit {

        /**
         * Same pattern as ProfileAction, applied to the seller profile holder.
         */
        override fun invoke(builder: PerformBuilder<SellerProfileResponseEns?>) {
            builder.onSuccess = {
                viewModel.bazaryabProfileData.value = it.data
            }
            builder.onError = {
                viewModel.bazaryabProfileData.value = null
                viewModel.stateData.value = ViewState(
                    error = viewModel.exceptionDecorator?.toErrorState(it),
                    loading = false
                )
            }
        }
    }

    // Re-reads the logout state once it has been updated.
    class UpdateLogOutStateAction(
        private val viewModel: ReceiptTrackingViewModel
    ) : (PerformBuilder<Any>) -> Unit {

        /**
         * The value published on success is the one read back from storage, not the loggedOut
         * argument passed to updateLogOutState.
         */
        override fun invoke(builder: PerformBuilder<Any>) {
            builder.onSuccess = {
                viewModel.getLogOutStateUseCase.perform {
                    onSuccess = {
                        viewModel.logoutStateData.value = it.data
                    }
                }
            }
        }
    }

    /**
     * A single shared object works here because it holds no state; its success callback does
     * nothing and no error callback is set.
     */
    object SaveAccessTokenAction : (PerformBuilder<Any>) -> Unit {

        override fun invoke(builder: PerformBuilder<Any>) {
            builder.onSuccess = {
            }
        }
    }
}
