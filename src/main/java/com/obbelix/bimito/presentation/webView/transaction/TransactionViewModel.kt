/*
 * Backs the transaction web view screen with login data: it reads the stored token and logout
 * flag, loads the customer and seller profiles, saves a token, updates the logout flag and
 * navigates home. Each public method starts one or two use cases through perform and passes a
 * builder block that sets onSuccess and onError. Those handlers write into private EventLiveData
 * fields, which the fragment observes through read-only LiveData views. Failures from
 * cacheProfileUseCase and cacheMarketerProfileUseCase are mapped into a new TransactionState that
 * replaces the whole screen state, as setLoading does too.
 */
package com.obbelix.bimito.presentation.webView.transaction

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.domain.DataResult as Result2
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
import com.obbelix.bimito.presentation.webView.transaction.TransactionState
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.EventLiveData
import com.obbelix.bimito.common.exception.ErrorMapper
import com.obbelix.bimito.presentation.webView.transaction.TransactionFragmentDirections
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Hilt supplies every dependency, and the screen state starts from a default TransactionState().
 */
@HiltViewModel
class TransactionViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val getTokenUseCase: GetTokenUseCase,
    private val getLogOutStateUseCase: GetLogOutStateUseCase,
    private val cacheProfileUseCase: CacheProfileUseCase,
    private val cacheMarketerProfileUseCase: CacheMarketerProfileUseCase,
    private val updateLogoutStateUseCase: UpdateLogoutStateUseCase,
    private val saveTokenUseCase: SaveTokenUseCase,
    private val onlineProfileUseCase: OnlineProfileUseCase,
    private val sellerProfileUseCase: SellerProfileUseCase,
    exceptionDecoratorProvider: ExceptionDecoratorProvider,
    private val getUserTokenUseCase: GetUserTokenUseCase
) : BaseViewModel<TransactionState>(TransactionState()) {

    /**
     * Each result has a private mutable holder that only the handlers in this class assign, paired
     * with a read-only LiveData view for observers; the same pattern repeats for the logout flag
     * and both profiles.
     */
    private val tokenData = EventLiveData<String?>()
    val tokenLiveData: LiveData<String?> = tokenData

    /**
     * This is nullable and var, so the failure handlers read it with ?.let; if it is null, their
     * errorState is null and no mapped error reaches the screen.
     */
    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecoratorProvider

    private val logoutStateData = EventLiveData<Boolean>()
    val logoutStateLiveData: LiveData<Boolean> = logoutStateData

    private val profileData = EventLiveData<ProfileResponseEns?>()
    val profileLiveData: LiveData<ProfileResponseEns?> = profileData

    private val sellerProfileData = EventLiveData<SellerProfileResponseEns?>()
    val sellerProfileLiveData: LiveData<SellerProfileResponseEns?> = sellerProfileData

    /**
     * Disposes the use cases whose handlers write into this view model's LiveData fields; it runs
     * when the view model is cleared.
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
     * Loading is switched on first, and then the two reads start independently of each other, so
     * the token and the logout flag may arrive in either order; nothing here switches loading off
     * again.
     */
    fun checkLogin() {
        setLoading(true)
        getTokenUseCase.perform {
            onSuccess = {
                tokenData.value = it.value
            }
        }
        getLogOutStateUseCase.perform {
            onSuccess = {
                logoutStateData.value = it.value
            }
        }
    }

    /**
     * This call is synchronous and takes no handlers, and a null token comes back as "", so
     * callers must treat an empty string as no token.
     */
    fun getUserToken(): String {
        return getUserTokenUseCase.perform().orEmpty()
    }

    /** The screen state, as the profile handlers set it. */
    private val stateLiveData get() = state

    /**
     * A fresh TransactionState replaces the current one, so any other field goes back to its
     * default; for example, setLoading(true) after an error clears that errorState.
     */
    fun setLoading(isLoading: Boolean) {
        state.value = TransactionState(isLoading = isLoading)
    }

    /** Refreshes the customer profile from the server, and hands the cached one to the page. */
    fun getProfileRemote() {
        // The object itself is the builder block, and its handlers do nothing; only the
        // cacheProfileUseCase call below publishes a profile or an error.
        onlineProfileUseCase.perform(GetProfileRemote)
        cacheProfileUseCase.perform(GetProfile(this))
    }

    /** Refreshes the seller profile from the server, and hands the cached one to the page. */
    @Suppress("UNCHECKED_CAST")
    fun getBazaryabProfileRemote() {
        // Each call is wrapped in a lambda so that the receiver can be cast to the nullable
        // builder type the handler objects expect.
        sellerProfileUseCase.perform { GetBazaryabProfileRemote(this as PerformBuilder<SellerProfileResponseEns?>) }
        // A new GetBazaryabProfile is created on every call and bound to this instance, so its
        // handlers publish into this view model's seller profile and state.
        cacheMarketerProfileUseCase.perform { GetBazaryabProfile(this@TransactionViewModel).invoke(this as PerformBuilder<SellerProfileResponseEns?>) }
    }

    // The handlers take nullable results; the builders differ only in that, which erasure ignores.
    @Suppress("UNCHECKED_CAST")
    fun saveAccessToken(token: String) = saveTokenUseCase.perform(token) { SaveAccessToken(this as PerformBuilder<Any?>) }

    /**
     * Once the update succeeds, the handler reads the flag back through getLogOutStateUseCase, so
     * observers get the stored value rather than the argument.
     */
    @Suppress("UNCHECKED_CAST")
    fun updateLogOutState(isLoggedOut: Boolean) =
        updateLogoutStateUseCase.perform(isLoggedOut) { UpdateLogOutState(this@TransactionViewModel).invoke(this as PerformBuilder<Any?>) }

    /**
     * Uses navigate from BaseViewModel with the global action to the home destination.
     */
    fun redirectToHome() = navigate(TransactionFragmentDirections.actionGlobalHomeFragment())

    /**
     * It is a named Function1 rather than a lambda and holds the view model, so its nested
     * handlers can assign the private profileData and state from outside a lambda scope.
     */
    private class GetProfile(private val model: TransactionViewModel) :
        Function1<PerformBuilder<ProfileResponseEns?>, Unit> {
        override fun invoke(builder: PerformBuilder<ProfileResponseEns?>) {
            builder.onSuccess = Success(builder, model)
            builder.onError = Failure(builder, model)
        }

        private class Success(
            private val builder: PerformBuilder<ProfileResponseEns?>,
            private val model: TransactionViewModel
        ) : Function1<Result2<ProfileResponseEns?>, Unit> {
            override fun invoke(it: Result2<ProfileResponseEns?>) {
                // A success with a null value still publishes null, the same value the failure
                // path sets.
                model.profileData.value = it.value
            }
        }

        private class Failure(
            private val builder: PerformBuilder<ProfileResponseEns?>,
            private val model: TransactionViewModel
        ) : Function1<Throwable, Unit> {
            override fun invoke(it: Throwable) {
                // The profile is cleared before the error state is set, so observers of
                // profileLiveData see null for a failed read.
                model.profileData.value = null
                // The state is replaced rather than copied, so isLoading becomes false and
                // errorState holds the mapped error, or null if there is no decorator.
                model.stateLiveData.value = TransactionState(
                    errorState = model.exceptionDecorator?.let { it1 -> ErrorMapper.map(it1, it) },
                    isLoading = false
                )
            }
        }
    }

    /**
     * It is a single shared object because its handlers hold no view model and ignore both the
     * result and the error.
     */
    private object GetProfileRemote : Function1<PerformBuilder<ProfileResponseEns?>, Unit> {
        override fun invoke(builder: PerformBuilder<ProfileResponseEns?>) {
            builder.onSuccess = Success(builder)
            builder.onError = Failure(builder)
        }

        private class Success(private val builder: PerformBuilder<ProfileResponseEns?>) :
            Function1<Result2<ProfileResponseEns?>, Unit> {
            override fun invoke(it: Result2<ProfileResponseEns?>) {}
        }

        private class Failure(private val builder: PerformBuilder<ProfileResponseEns?>) :
            Function1<Throwable, Unit> {
            override fun invoke(it: Throwable) {}
        }
    }

    /**
     * Configures a perform call for the seller profile; onSuccess and onError are set before the
     * call runs.
     */
    private class GetBazaryabProfile(private val model: TransactionViewModel) :
        Function1<PerformBuilder<SellerProfileResponseEns?>, Unit> {
        override fun invoke(builder: PerformBuilder<SellerProfileResponseEns?>) {
            // Success keeps the builder so that it can assign onError again after a result has
            // been published.
            builder.onSuccess = Success(model, builder)
            builder.onError = Failure(model)
        }

        private class Success(
            private val model: TransactionViewModel,
            private val builder: PerformBuilder<SellerProfileResponseEns?>
        ) : Function1<Result2<SellerProfileResponseEns?>, Unit> {
            /**
             * Publishes the seller profile, then assigns the error handler again.
             */
            override fun invoke(it: Result2<SellerProfileResponseEns?>) {
                model.sellerProfileData.value = it.value
                // The error handler is registered again once a result has arrived
                builder.onError = Failure(model)
            }
        }

        private class Failure(private val model: TransactionViewModel) :
            Function1<Throwable, Unit> {
            override fun invoke(it: Throwable) {
                // Mirrors the customer profile failure: the seller profile becomes null, then a
                // new state carries the mapped error and isLoading is false.
                model.sellerProfileData.value = null
                model.stateLiveData.value = TransactionState(
                    errorState = model.exceptionDecorator?.let { it1 -> ErrorMapper.map(it1, it) },
                    isLoading = false
                )
            }
        }
    }

    /**
     * Like GetProfileRemote, both handlers are empty, so the result of sellerProfileUseCase is
     * never published from here.
     */
    private object GetBazaryabProfileRemote :
        Function1<PerformBuilder<SellerProfileResponseEns?>, Unit> {
        override fun invoke(builder: PerformBuilder<SellerProfileResponseEns?>) {
            builder.onSuccess = Success(builder)
            builder.onError = Failure(builder)
        }

        private class Success(private val builder: PerformBuilder<SellerProfileResponseEns?>) :
            Function1<Result2<SellerProfileResponseEns?>, Unit> {
            override fun invoke(it: Result2<SellerProfileResponseEns?>) {}
        }

        private class Failure(private val builder: PerformBuilder<SellerProfileResponseEns?>) :
            Function1<Throwable, Unit> {
            override fun invoke(it: Throwable) {}
        }
    }

    private class UpdateLogOutState(private val model: TransactionViewModel) :
        Function1<PerformBuilder<Any?>, Unit> {
        override fun invoke(builder: PerformBuilder<Any?>) {
            // Only onSuccess is set in this block.
            builder.onSuccess = Success(builder, model)
        }

        private class Success(
            private val builder: PerformBuilder<Any?>,
            private val model: TransactionViewModel
        ) : Function1<Result2<Any?>, Unit> {
            override fun invoke(it: Result2<Any?>) {
                // A nested perform call, run only after the update has succeeded; it uses the same
                // path as checkLogin to publish the flag.
                model.getLogOutStateUseCase.perform {
                    onSuccess = {
                        model.logoutStateData.value = it.value
                    }
                }
            }
        }
    }

    /**
     * The success handler is empty, so saveAccessToken publishes nothing and the caller gets only
     * the value perform returns.
     */
    private object SaveAccessToken : Function1<PerformBuilder<Any?>, Unit> {
        override fun invoke(builder: PerformBuilder<Any?>) {
            builder.onSuccess = Success(builder)
        }

        private class Success(private val builder: PerformBuilder<Any?>) :
            Function1<Result2<Any?>, Unit> {
            override fun invoke(it: Result2<Any?>) {

            }
        }
    }

}
