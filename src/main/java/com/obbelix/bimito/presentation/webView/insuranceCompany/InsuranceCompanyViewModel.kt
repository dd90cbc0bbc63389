/*
 * Exposes the logout flag, the cached user and seller profiles and page messages to a screen
 * through LiveData, along with a shared ViewState for loading and errors. Each public method
 * starts a use case and passes it a builder that installs success and error handlers. Those
 * handlers are nested classes that keep a reference to this ViewModel and write into its private
 * EventLiveData fields or its state. Writing the logout flag is chained to a fresh read, so
 * logoutState shows the stored value rather than the argument passed in. The use cases that take
 * callback builders are disposed when the ViewModel is cleared.
 */
package com.obbelix.bimito.presentation.webView.insuranceCompany

import androidx.lifecycle.SavedStateHandle
import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.domain.DataResult as Result2
import androidx.lifecycle.LiveData
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl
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

/**
 * Hilt supplies every constructor argument. The concrete decorator becomes the base class's
 * nullable exceptionDecorator, so the error handlers can map a Throwable into a ViewState error.
 */
@HiltViewModel
class InsuranceCompanyViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val getTokenUseCase: GetTokenUseCase,
    private val logOutStateUseCase: GetLogOutStateUseCase,
    private val cacheProfileUseCase: CacheProfileUseCase,
    private val cacheMarketerProfileUseCase: CacheMarketerProfileUseCase,
    private val updateLogoutStateUseCase: UpdateLogoutStateUseCase,
    private val saveTokenUseCase: SaveTokenUseCase,
    private val getUserTokenUseCase: GetUserTokenUseCase,
    presentationExceptionDecorator: PresentationExceptionDecoratorImpl,
) : BaseViewModel<ViewState>(ViewState()) {

    private val mutableMessage: EventLiveData<String> = EventLiveData()
    /**
     * Read-only view of mutableMessage, which only postMessage writes.
     */
    val message: LiveData<String> = mutableMessage

    private val mutableLoading: EventLiveData<Boolean> = EventLiveData()
    private val mutableToken: EventLiveData<String> = EventLiveData()

    private val mutableLogoutState: EventLiveData<Boolean> = EventLiveData()
    /**
     * Only HasBeenLogoutSuccess writes this, so every value comes from the logout-state use case's
     * result, whether the read started from hasBeenLogout or after updateLogOutState.
     */
    val logoutState: LiveData<Boolean> = mutableLogoutState

    /**
     * Null here means either that ProfileError ran or that the success result carried no value.
     */
    private val mutableProfile : EventLiveData<ProfileResponseEns?> = EventLiveData()
    val profile: LiveData<ProfileResponseEns?> = mutableProfile
    /**
     * Follows the same convention: BazaryabProfileError posts null here.
     */
    private val mutableSellerProfile : EventLiveData<SellerProfileResponseEns?> = EventLiveData()
    val sellerProfile: LiveData<SellerProfileResponseEns?> = mutableSellerProfile

    /**
     * When this is null, the error handlers still post loading = false, but the error is null
     * because ErrorMapper.map is skipped.
     */
    override var exceptionDecorator: PresentationExceptionDecorator? = presentationExceptionDecorator

    /**
     * Disposes the use cases that are run with callback builders once the ViewModel is cleared.
     */
    override fun onCleared() {
        cacheMarketerProfileUseCase.dispose()
        cacheProfileUseCase.dispose()
        getTokenUseCase.dispose()
        logOutStateUseCase.dispose()
        updateLogoutStateUseCase.dispose()
        saveTokenUseCase.dispose()
    }

    /**
     * Replaces the whole ViewState, so any error it held is dropped. For example, setLoading(true)
     * yields loading = true with every other field at its default.
     */
    fun setLoading(isLoading: Boolean) = with(mutableLoading) {
        state.setValue(ViewState(loading = isLoading))
    }

    /**
     * Success does not post the argument; UpdateLogOutStateSuccess runs the read use case, so
     * observers see what was stored.
     */
    fun updateLogOutState(loggedOut: Boolean) {
        updateLogoutStateUseCase.perform(loggedOut, UpdateLogOutStateBuilder(this))
    }

    /**
     * Only a success handler is registered, so logoutState changes only when the read succeeds.
     */
    fun hasBeenLogout() {
        logOutStateUseCase.perform(HasBeenLogoutBuilder(this))
    }

    fun saveAccessToken(token: String) {
        saveTokenUseCase.perform(token, SaveAccessTokenBuilder)
    }

    /**
     * Inside the builder lambda, this is the PerformBuilder, so each handler receives the builder
     * and also the ViewModel through the qualified this.
     */
    fun getProfile() {
        cacheProfileUseCase.perform {
            onSuccess = ProfileSuccess(this,this@InsuranceCompanyViewModel)
            onError = ProfileError(this,this@InsuranceCompanyViewModel)
        }
    }



    /** The signed-in user's token the page gets (empty when signed out). */
    fun getUserToken(): String = getUserTokenUseCase.perform().orEmpty()

    /**
     * The argument order is the reverse of getProfile: the ViewModel comes first and the builder
     * second.
     */
    fun getBazaryabProfile() {
        cacheMarketerProfileUseCase.perform {
            onSuccess = BazaryabProfileSuccess(this@InsuranceCompanyViewModel,this)
            onError = BazaryabProfileError(this@InsuranceCompanyViewModel)
        }
    }

    /**
     * The state is set to loading before the message is posted, so an observer reacting to the
     * message already sees loading = true.
     */
    fun postMessage(message: String) = with(mutableMessage) {
        state.value = ViewState(loading = true)
        mutableMessage.setValue(message)
    }

    /**
     * Function-class form of a builder lambda. Both hasBeenLogout and UpdateLogOutStateSuccess use
     * it, so both paths end in the same success handler.
     */
    private class HasBeenLogoutBuilder(private val insuranceCompanyViewModel: InsuranceCompanyViewModel) :
        Function1<PerformBuilder<Boolean>, Unit> {

        override fun invoke(perform: PerformBuilder<Boolean>) = with(perform) {
            onSuccess = HasBeenLogoutSuccess(this, insuranceCompanyViewModel)
        }
    }

    private class HasBeenLogoutSuccess(
        private val perform: PerformBuilder<Boolean>,
        private val insuranceCompanyViewModel: InsuranceCompanyViewModel
    ) :
        Function1<Result2<Boolean>, Unit> {

        override fun invoke(result: Result2<Boolean>) {
            with(perform) {
                with(insuranceCompanyViewModel) {
                    with(mutableLogoutState) {
                        // Publishes the Boolean carried by the use case's result.
                        setValue(result.value)
                    }
                }
            }
        }

    }

    /**
     * Holds no state, so one shared instance serves every saveAccessToken call.
     */
    private object SaveAccessTokenBuilder : Function1<PerformBuilder<Any>, Unit> {
        override fun invoke(perform: PerformBuilder<Any>) = with(perform) {
            onSuccess = SaveAccessTokenSuccess(this)
        }
    }

    private class SaveAccessTokenSuccess(private val perform: PerformBuilder<Any>) :
        Function1<Result2<Any>, Unit> {

        override fun invoke(it: Result2<Any>) = with(perform) {

        }

    }

    private class UpdateLogOutStateBuilder(private val insuranceCompanyViewModel: InsuranceCompanyViewModel) :
        Function1<PerformBuilder<Any>, Unit> {

        override fun invoke(perform: PerformBuilder<Any>) = with(perform) {
            onSuccess = UpdateLogOutStateSuccess(this, insuranceCompanyViewModel)
        }

    }

    private class UpdateLogOutStateSuccess(
        private val perform: PerformBuilder<Any>,
        private val insuranceCompanyViewModel: InsuranceCompanyViewModel
    ) :
        Function1<Result2<Any>, Unit> {

        /**
         * Chains the read after a successful write. The with blocks give this nested class access
         * to the private logOutStateUseCase.
         */
        override fun invoke(it: Result2<Any>) = with(perform) {
            with(insuranceCompanyViewModel) {
                logOutStateUseCase.perform(HasBeenLogoutBuilder(insuranceCompanyViewModel))
            }
        }

    }

    /**
     * Posts the result's value, which may be null, to profile; no ViewState change is made on
     * success.
     */
    class ProfileSuccess(
        private val perform: PerformBuilder<ProfileResponseEns?>,
        private val insuranceCompanyViewModel: InsuranceCompanyViewModel
    ) : Function1<Result2<ProfileResponseEns?>, Unit> {

        override fun invoke(it: Result2<ProfileResponseEns?>) = with(perform) {
            with(insuranceCompanyViewModel) {
                mutableProfile.setValue(it.value)
            }
        }

    }

    class ProfileError(
        private val perform: PerformBuilder<ProfileResponseEns?>,
        private val insuranceCompanyViewModel: InsuranceCompanyViewModel
    ) : Function1<Throwable, Unit> {

        /**
         * Clears profile first, then replaces the whole ViewState with the mapped error and
         * loading = false, which ends any loading indicator.
         */
        override fun invoke(it: Throwable) = with(perform) {
            with(insuranceCompanyViewModel) {
                mutableProfile.setValue(null)
                state.setValue(
                    ViewState(
                        error = exceptionDecorator?.let { decorator -> ErrorMapper.map(decorator, it) },
                        loading = false
                    )
                )
            }
        }

    }

    /**
     * Unlike ProfileSuccess, it keeps the builder so it can register the error handler again after
     * each result.
     */
    class BazaryabProfileSuccess(private val insuranceCompanyViewModel: InsuranceCompanyViewModel,
                                 private val performBuilder: PerformBuilder<SellerProfileResponseEns>):
        Function1<Result2<SellerProfileResponseEns?>, Unit>{
        override fun invoke(response: Result2<SellerProfileResponseEns?>) {
            with(insuranceCompanyViewModel){
                mutableSellerProfile.setValue(response.value)
                // the error handler is registered again after a result has arrived
                performBuilder.onError = BazaryabProfileError(insuranceCompanyViewModel)
            }
        }

    }

    class BazaryabProfileError(private val insuranceCompanyViewModel: InsuranceCompanyViewModel):Function1<Throwable,Unit>{
        override fun invoke(exception: Throwable) {
            with(insuranceCompanyViewModel){
                // Mirrors ProfileError: it posts a null seller profile, then a mapped error with
                // loading cleared.
                mutableSellerProfile.setValue(null)
                state.setValue(ViewState(error = exceptionDecorator?.let { decorator -> ErrorMapper.map(decorator, exception) }, loading = false))

            }
        }

    }

}
