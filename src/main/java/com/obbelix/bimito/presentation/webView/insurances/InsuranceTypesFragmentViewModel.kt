/*
 * Backs the insurance types web screen by running token, logout-state, advertising-id and cached
 * profile use cases and publishing their results through LiveData that the fragment observes. Each
 * public call hands a use case a small callable object that fills in the PerformBuilder's
 * onSuccess and onError handlers, and those handlers write into the private EventLiveData fields,
 * advertisingIdFlow or the shared state. A failed profile or seller-profile load puts an error
 * ViewState with loading false into state. Updating the logout flag chains into reading it again,
 * so hasBeenLoggedOut reports the stored value. onCleared disposes the use cases listed there.
 */
package com.obbelix.bimito.presentation.webView.insurances

import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.domain.DataResult as Result2
import android.util.Log
import androidx.lifecycle.LiveData
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.advertisingId.AdvertisingIdUseCase
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerProfileResponseEns
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.usecase.CacheMarketerProfileUseCase
import com.obbelix.bimito.domain.usecase.coreService.profile.model.ProfileResponseEns
import com.obbelix.bimito.domain.usecase.coreService.profile.usecase.CacheProfileUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.GetLogOutStateUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.GetTokenUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.GetUserTokenUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.SaveTokenUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.UpdateLogoutStateUseCase
import com.obbelix.bimito.data.token.CacheClearerHolder
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import com.obbelix.bimito.presentation.base.ViewState
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.EventLiveData
import com.obbelix.bimito.presentation.MutableStateValue
import com.obbelix.bimito.common.exception.ErrorMapper

/**
 * Hilt supplies every constructor argument; cacheClearerHolder is taken only as a constructor
 * parameter and is not kept as a property.
 */
@HiltViewModel
class InsuranceTypesFragmentViewModel @Inject constructor(
    private val getTokenUseCase: GetTokenUseCase,
    cacheClearerHolder: CacheClearerHolder,
    private val advertisingIdUseCase: AdvertisingIdUseCase,
    private val getLogOutStateUseCase: GetLogOutStateUseCase,
    private val cacheProfileUseCase: CacheProfileUseCase,
    private val cacheMarketerProfileUseCase: CacheMarketerProfileUseCase,
    private val updateLogoutStateUseCase: UpdateLogoutStateUseCase,
    private val saveTokenUseCase: SaveTokenUseCase,
    val getUserTokenUseCase: GetUserTokenUseCase,


    exceptionDecorator: ExceptionDecoratorProvider?

) : BaseViewModel<ViewState>(ViewState()) {

    /**
     * Holds the injected implementation under the interface type that the base class declares;
     * when it is null, the failure handlers below leave the error field of ViewState null.
     */
    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    /**
     * Each private event source is exposed only as a read-only LiveData, so only this class writes
     * to it.
     */
    private val mutableAdvertisingId = EventLiveData<String>()
    val advertisingId: LiveData<String> get() = mutableAdvertisingId

    private val mutableLogoutState = EventLiveData<Boolean>()
    val hasBeenLoggedOut: LiveData<Boolean> get() = mutableLogoutState

    /**
     * Holds the latest id written by GetAdvertisingIdSuccess; it starts at null, and a failed
     * lookup leaves it unchanged.
     */
    private val advertisingIdFlow: MutableStateValue<String?> = MutableStateValue<String?>(null)

    private val mutableProfile = EventLiveData<ProfileResponseEns>()
    val profile: LiveData<ProfileResponseEns> get() = mutableProfile

    private val mutableSellerProfile = EventLiveData<SellerProfileResponseEns>()
    val sellerProfile: LiveData<SellerProfileResponseEns> get() = mutableSellerProfile


    /**
     * The framework calls this when the owning screen is finished for good, and each listed use
     * case is disposed in turn.
     */
    override fun onCleared() {

        cacheMarketerProfileUseCase.dispose()
        cacheProfileUseCase.dispose()
        getTokenUseCase.dispose()
        getLogOutStateUseCase.dispose()
        updateLogoutStateUseCase.dispose()
        saveTokenUseCase.dispose()
        advertisingIdUseCase.dispose()

    }

    // Returns the current value held by advertisingIdFlow; null until a lookup succeeds.
    val advertisingIdValue: String? get() {
        return advertisingIdFlow.value
    }


    /**
     * Puts the screen into loading and pushes the cached advertising id to observers, which is
     * null if getAdvertisingId has not yet succeeded.
     */
    fun onArgumentsReceived(arguments: InsuranceTypesFragmentArgs) {
        state.value = ViewState(loading = true)
        mutableAdvertisingId.value = advertisingIdFlow.value
    }




    /** The screen's state (loading, error), as the screen sets it. */
    val uiState get() = state

    /** The advertising id once read (the page gets it with the form). */
    val advertisingIdResult: LiveData<String> get() = advertisingId

    /**
     * Each of these wrappers returns whatever perform returns, while results reach observers only
     * through the handlers that the inner classes set.
     */
    fun hasBeenLogout() = getLogOutStateUseCase.perform(HasBeenLoggedOut())

    fun getAdvertisingId() = advertisingIdUseCase.perform(GetAdvertisingId())

    fun getProfile() = cacheProfileUseCase.perform(GetProfile())

    fun getSellerProfile() = cacheMarketerProfileUseCase.perform(GetSellerProfile())

    fun saveAccessToken(token: String) = saveTokenUseCase.perform(token, SaveAccessToken())

    /**
     * For example, updateLogOutState(true) stores the flag, its success handler reads it back, and
     * hasBeenLoggedOut then emits true.
     */
    fun updateLogOutState(isLoggedOut: Boolean) = updateLogoutStateUseCase.perform(isLoggedOut, UpdateLogOutState())

    /** Retry: reads the logout state again, which reloads the profile and the page; returns the user token. */
    fun getUserToken(): String? {
        // Starts a read of the logout state, whose result arrives later through hasBeenLoggedOut,
        // and then returns the token straight from getUserTokenUseCase.
        hasBeenLogout()
        return getUserTokenUseCase.perform()
    }

    /**
     * Sets both handlers; on failure only the message is logged, so advertisingIdFlow keeps
     * whatever value it already held.
     */
    private inner class GetAdvertisingId : (PerformBuilder<String>) -> Unit {

        override fun invoke(p1: PerformBuilder<String>) {
            p1.onSuccess = GetAdvertisingIdSuccess()
            p1.onError = GetAdvertisingIdFailure()
        }

        private inner class GetAdvertisingIdSuccess : (Result2<String>) -> Unit {
            override fun invoke(p1: Result2<String>) {
                Log.v("AdvertisingID", p1.value)
                // Later reads of advertisingIdValue and calls to onArgumentsReceived see this id.
                advertisingIdFlow.setValue(p1.value)
            }

        }

        private inner class GetAdvertisingIdFailure : (Throwable) -> Unit {
            override fun invoke(p1: Throwable) {
                Log.v("AdvertisingID", p1.message.toString())
            }
        }
    }



    /**
     * Sets only a success handler, so a failed update triggers no new read of the flag.
     */
    private inner class UpdateLogOutState : (PerformBuilder<Any>) -> Unit {

        override fun invoke(p1: PerformBuilder<Any>) {
            p1.onSuccess = UpdateLogOutStateSuccess()
        }

        private inner class UpdateLogOutStateSuccess : (Result2<Any>) -> Unit {
            override fun invoke(p1: Result2<Any>) {
                // Reads the flag again so that observers see the value that was actually stored
                // instead of the one that was requested.
                getLogOutStateUseCase.perform(HasBeenLoggedOut())
            }

        }

    }


    private inner class HasBeenLoggedOut : (PerformBuilder<Boolean>) -> Unit {

        override fun invoke(p1: PerformBuilder<Boolean>) {
            p1.onSuccess = HasBeenLoggedOutSuccess()
        }

        private inner class HasBeenLoggedOutSuccess : (Result2<Boolean>) -> Unit {
            override fun invoke(p1: Result2<Boolean>) {
                // Publishes the stored flag to hasBeenLoggedOut.
                mutableLogoutState.value = p1.value
            }

        }

    }


    private inner class GetProfile : (PerformBuilder<ProfileResponseEns?>) -> Unit {

        override fun invoke(p1: PerformBuilder<ProfileResponseEns?>) {
            p1.onSuccess = GetProfileSuccess()
            p1.onError = GetProfileFailure()
        }

        private inner class GetProfileSuccess : (Result2<ProfileResponseEns?>) -> Unit {
            override fun invoke(p1: Result2<ProfileResponseEns?>) {

                // The value type is nullable, and a null result is published to profile unchanged.
                mutableProfile.value = p1.value
            }

        }

        private inner class GetProfileFailure : (Throwable) -> Unit {
            override fun invoke(p1: Throwable) {
                // Clears the profile first, then replaces the whole state, which also ends
                // loading; the error is mapped only when a decorator is present.
                mutableProfile.value = null
                state.value = ViewState(
                    error = exceptionDecorator?.let { error ->
                        ErrorMapper.map(error, p1)
                    },
                    loading = false
                )

            }
        }
    }

    /**
     * The builder is handed to the success handler so that the handler can assign onError again
     * after a result arrives.
     */
    private inner class GetSellerProfile : (PerformBuilder<SellerProfileResponseEns>) -> Unit {

        override fun invoke(p1: PerformBuilder<SellerProfileResponseEns>) {
            p1.onSuccess = GetSellerProfileSuccess(p1)
            p1.onError = GetSellerProfileFailure()
        }

        private inner class GetSellerProfileSuccess(
            private val builder: PerformBuilder<SellerProfileResponseEns>
        ) : (Result2<SellerProfileResponseEns>) -> Unit {
            override fun invoke(p1: Result2<SellerProfileResponseEns>) {

                // The seller profile is published; the error handler is already set from the start.
                mutableSellerProfile.value = p1.value

                // The error handler stays attached after a result has arrived
                builder.onError = GetSellerProfileFailure()
            }

        }

        private inner class GetSellerProfileFailure : (Throwable) -> Unit {
            override fun invoke(p1: Throwable) {
                // Works like GetProfileFailure: it publishes null to sellerProfile, then sets an
                // error state with loading false.
                mutableSellerProfile.value = null
                state.value = ViewState(
                    error = exceptionDecorator?.let { error ->
                        ErrorMapper.map(error, p1)
                    },
                    loading = false
                )
            }
        }
    }


    /**
     * Sets only a success handler, and that handler does nothing, so neither a saved token nor a
     * failed save changes any state here.
     */
    private inner class SaveAccessToken : (PerformBuilder<Any>) -> Unit {

        override fun invoke(p1: PerformBuilder<Any>) {
            p1.onSuccess = SaveAccessTokenSuccess()
        }

        private inner class SaveAccessTokenSuccess : (Result2<Any>) -> Unit {

            override fun invoke(p1: Result2<Any>) {
                // Nothing to do once the token has been saved
            }

        }
    }
}
