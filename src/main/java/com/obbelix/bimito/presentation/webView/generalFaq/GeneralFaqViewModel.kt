/*
 * ViewModel behind a FAQ web page that reports the user's token, log-out state and cached profile
 * to the page's observers. Each request runs through a use case's perform call with a handler that
 * fills a PerformBuilder's onSuccess or onError callbacks. The handlers are nested classes that
 * hold this view model and write its private EventLiveData fields, which the view reads through
 * read-only LiveData getters. Loading and error flags travel separately in the base class's
 * ViewState. Updating the log-out state chains a second request that reads the stored value back.
 */
package com.obbelix.bimito.presentation.webView.generalFaq

import com.obbelix.bimito.domain.usecase.PerformBuilder
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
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
import com.obbelix.bimito.presentation.base.ViewState
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.EventLiveData
import com.obbelix.bimito.common.exception.ErrorMapper
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class GeneralFaqViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    exceptionDecorator: ExceptionDecoratorProvider?,
    private val updateLogoutStateUseCase: UpdateLogoutStateUseCase,
    private val saveTokenUseCase: SaveTokenUseCase,
    private val getLogOutStateUseCase: GetLogOutStateUseCase,
    private val cacheProfileUseCase: CacheProfileUseCase,
    private val cacheMarketerProfileUseCase: CacheMarketerProfileUseCase,
    private val getTokenUseCase: GetTokenUseCase,
    private val getUserTokenUseCase: GetUserTokenUseCase


) : BaseViewModel<ViewState>(ViewState()) {

    /**
     * Nullable. When it is null, the profile error handlers put a null error into ViewState
     * instead of calling ErrorMapper.
     */
    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    private val mutableToken = EventLiveData<String>()
    val token: LiveData<String> get() = mutableToken

    private val mutableHasBeenLogout = EventLiveData<Boolean>()
    val hasBeenLogout: LiveData<Boolean> get() = mutableHasBeenLogout

    private val mutableProfile = EventLiveData<ProfileResponseEns>()
    val profile: LiveData<ProfileResponseEns> get() = mutableProfile

    private val mutableSellerProfile = EventLiveData<SellerProfileResponseEns>()
    val sellerProfile: LiveData<SellerProfileResponseEns> get() = mutableSellerProfile
    /**
     * Releases the use cases when the view model is destroyed, so callbacks that arrive later do
     * not write into a dead view model.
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
     * Turns loading on, then starts two independent requests: the token result goes to token and
     * the log-out flag goes to hasBeenLogout. This method does not set loading back to false.
     */
    fun checkAuthState() {
        setLoading(true)
        getTokenUseCase.perform {
            onSuccess = {
                mutableToken.value = it.data
            }
        }
        // This handler is also reused by UpdateLogOutStateHandler, so both paths publish the flag
        // through the same field.
        getLogOutStateUseCase.perform(HasBeenLogoutHandler(this))
    }
    /** Reads the cached profile the page gets: the seller's for a seller, else the customer's. */
    fun loadProfile(isSeller: Boolean) {
        // The flag picks both the use case and the output field. For example, true publishes to
        // sellerProfile and false publishes to profile. Only one of the two fields changes per
        // call.
        if (isSeller) cacheMarketerProfileUseCase.perform(BazaryabProfileHandler(this))
        else cacheProfileUseCase.perform(GetProfileHandler(this))
    }

    /** The page handed over an access token: store it. */
    fun saveAccessToken(token: String) = saveTokenUseCase.perform(token, SaveAccessTokenHandler)

    /** The page reported a log-out (true) or log-in (false): store it, then read it back. */
    fun updateLogOutState(loggedOut: Boolean) = updateLogoutStateUseCase.perform(loggedOut, UpdateLogOutStateHandler(this))

    /**
     * Unlike the other methods, this one returns synchronously without a handler. Callers must
     * handle a null result.
     */
    fun getUserToken(): String?{
        return getUserTokenUseCase.perform()
    }

    /**
     * Builds a fresh ViewState that sets only loading. Any error held in the previous state is
     * replaced by ViewState's default.
     */
    fun setLoading(isLoading: Boolean) {
        state.value = ViewState(loading = isLoading)
    }

    /**
     * Implemented as a function type so an instance can be passed straight to perform as the
     * builder block. It sets only onSuccess, so no error callback is configured here.
     */
    class HasBeenLogoutHandler(private val viewModel: GeneralFaqViewModel) :
        (PerformBuilder<Boolean>) -> Unit {
        override fun invoke(builder: PerformBuilder<Boolean>) {
            with(builder) {
                onSuccess = {
                    viewModel.mutableHasBeenLogout.value = it.data
                }
            }
        }
    }
    class GetProfileHandler(private val viewModel: GeneralFaqViewModel) :
        (PerformBuilder<ProfileResponseEns?>) -> Unit {
        override fun invoke(p1: PerformBuilder<ProfileResponseEns?>) {
            with(p1) {
                onSuccess = {
                    viewModel.mutableProfile.value = it.data
                }
                // On failure, profile is first set to null so observers see the missing value. The
                // screen state then becomes a mapped error with loading turned off.
                onError = {
                    viewModel.mutableProfile.value = null
                    viewModel.state.value = ViewState(
                        error = viewModel.exceptionDecorator?.let { provider ->
                            ErrorMapper.map(
                                provider,
                                it
                            )
                        },
                        loading = false)
                }
            }
        }
    }
    /**
     * Mirrors GetProfileHandler for the seller profile. It writes sellerProfile and sets the same
     * error state on failure.
     */
    class BazaryabProfileHandler(private val viewModel: GeneralFaqViewModel) :
        (PerformBuilder<SellerProfileResponseEns>) -> Unit {
        override fun invoke(p1: PerformBuilder<SellerProfileResponseEns>) {
            with(p1) {
                onSuccess = {
                    viewModel.mutableSellerProfile.value = it.data
                }
                onError = {
                    viewModel.mutableSellerProfile.value = null
                    viewModel.state.value = ViewState(
                        error = viewModel.exceptionDecorator?.let { provider ->
                            ErrorMapper.map(
                                provider,
                                it
                            )
                        },
                        loading = false)
                }
            }
        }
    }

    /**
     * A singleton because it needs no view model reference. The star projection lets it accept a
     * builder of any result type.
     */
    object SaveAccessTokenHandler : (PerformBuilder<*>) -> Unit {
        override fun invoke(builder: PerformBuilder<*>) {
            with(builder) {
                onSuccess = {
                    // nothing to do once the token is saved
                }
            }

        }
    }

    /**
     * Chains a read after the write. For example, updateLogOutState(true) stores true, and on
     * success getLogOutStateUseCase reads the stored value back into hasBeenLogout. The page
     * therefore sees what was actually persisted rather than the value it sent.
     */
    class UpdateLogOutStateHandler(private val viewModel: GeneralFaqViewModel) :
        (PerformBuilder<*>) -> Unit {
        override fun invoke(builder: PerformBuilder<*>) {
            with(builder) {
                onSuccess = {
                    viewModel.getLogOutStateUseCase.perform(HasBeenLogoutHandler(viewModel))
                }
            }
        }
    }
}
