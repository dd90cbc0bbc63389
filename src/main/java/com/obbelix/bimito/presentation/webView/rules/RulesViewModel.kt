/*
 * A ViewModel for the rules web-view screen that reads the stored access token, the logout flag
 * and the user's profile, and publishes each result as a one-shot EventLiveData while a
 * ScreenState holds the loading flag and any error. load() calls refresh(), which turns loading on
 * and starts the token and logout reads, then starts either the seller or the customer profile
 * read depending on isSeller. Each use case gets a small callback class that fills in its
 * PerformBuilder's onSuccess and onError. A failed profile read posts null to that profile's event
 * and posts a ScreenState with the mapped error and isLoading false. A successful logout update
 * triggers a fresh logout read.
 */
package com.obbelix.bimito.presentation.webView.rules

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.EventLiveData
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerProfileResponseEns
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.usecase.SellerProfileUseCase
import com.obbelix.bimito.domain.usecase.coreService.profile.model.ProfileResponseEns
import com.obbelix.bimito.domain.usecase.coreService.profile.usecase.OnlineProfileUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.GetLogOutStateUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.GetTokenUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.GetUserTokenUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.SaveTokenUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.UpdateLogoutStateUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import javax.inject.Inject
import com.obbelix.bimito.common.exception.ErrorMapper
import com.obbelix.bimito.domain.usecase.PerformBuilder
import com.obbelix.bimito.presentation.base.ScreenState
import androidx.lifecycle.MutableLiveData
import com.obbelix.bimito.presentation.base.UiState

/** Sets [value] (use-case answers arrive on the main thread). */
private fun <T> MutableLiveData<T>.post(value: T?) = setValue(value)

@HiltViewModel
class RulesViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val updateLogoutStateUseCase : UpdateLogoutStateUseCase,
    private val saveTokenUseCase : SaveTokenUseCase,
    private val getLogOutStateUseCase : GetLogOutStateUseCase,
    private val onlineProfileUseCase: OnlineProfileUseCase,
    private  val sellerProfileUseCase: SellerProfileUseCase,
    exceptionDecorator: ExceptionDecoratorProvider,
    private val getTokenUseCase: GetTokenUseCase,
    private val getUserTokenUseCase: GetUserTokenUseCase
) : BaseViewModel<ScreenState>(ScreenState()) {

    // The profile error handlers pass this to ErrorMapper; when it is null the `let` is skipped,
    // so the posted ScreenState has error = null and isLoading = false.
    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecorator

    // The mutable events are public because the nested handler classes post to them; observers
    // should use the read-only LiveData views that follow each one.
    val accessToken = EventLiveData<String>()
    val accessTokenLiveData: LiveData<String> = accessToken

    var logoutState = EventLiveData<Boolean>()
    var logoutStateLiveData: LiveData<Boolean> = logoutState

    var profile = EventLiveData<ProfileResponseEns>()
    var profileLiveData: LiveData<ProfileResponseEns> = profile

    var sellerProfile = EventLiveData<SellerProfileResponseEns>()
    var sellerProfileLiveData:LiveData<SellerProfileResponseEns> = sellerProfile

    // Releases every use case this model started once the ViewModel is cleared.
    override fun onCleared() {
        getTokenUseCase.dispose()
        onlineProfileUseCase.dispose()
        sellerProfileUseCase.dispose()
        getLogOutStateUseCase.dispose()
        updateLogoutStateUseCase.dispose()
        saveTokenUseCase.dispose()
        getTokenUseCase.dispose()
    }


    // Sets loading to true, then starts both reads one after the other without waiting; the
    // token's value goes to accessToken and the logout flag goes to logoutState through
    // HasBeenLogout.
    fun refresh(){
        showLoading(true)
        getTokenUseCase.perform{
            onSuccess = { accessToken.post(it.value) }
        }
        getLogOutStateUseCase.perform(HasBeenLogout(this))

    }

    // Returns whatever the use case's perform gives back directly, instead of answering through a
    // callback and an event.
    fun userToken() = getUserTokenUseCase.perform()

    /** Whether the user is a seller: the seller profile is read instead of the customer's. */
    var isSeller = false

    /** States the screen acts on once (a redirect home); the page's load goes through the profiles. */
    val urlState: LiveData<Event<UiState>> = MutableLiveData()
    val tokenLiveData: LiveData<Event<UiState>> = MutableLiveData()
    val connectionProblem: LiveData<Event<UiState>> = MutableLiveData()

    /** Whether the page is loading. */
    var dataLoading: Boolean
        get() = state.value?.isLoading == true
        set(value) = showLoading(value)

    /** Reads the token and logout state, then the user's profile (the seller's for a seller). */
    @Suppress("UNCHECKED_CAST")
    fun load() {
        refresh()
        // isSeller must be set before load(); while it keeps its default false, the customer
        // profile is read.
        if (isSeller) sellerProfileUseCase.perform(GetBazaryabProfile(this))
        // The handler takes a non-null profile; the builders differ only in that, which erasure ignores.
        else onlineProfileUseCase.perform { GetProfile(this@RulesViewModel).invoke(this as PerformBuilder<ProfileResponseEns>) }
    }

    // SaveAccessToken only sets an empty onSuccess, so nothing on the screen reacts to the save.
    fun saveAccessToken(token: String) = saveTokenUseCase.perform(token, SaveAccessToken())

    // On success, UpdateLogOutState reads the flag again, so logoutState carries the stored value
    // rather than the argument passed in.
    fun updateLogOutState(isLoggedOut: Boolean) = updateLogoutStateUseCase.perform(isLoggedOut, UpdateLogOutState(this))

    // Builds a fresh ScreenState holding only isLoading, so any error held in the previous state
    // is dropped.
    fun showLoading(isLoading:Boolean){
        state.post(ScreenState(isLoading = isLoading))
    }

    // Success posts the seller profile; failure posts null to sellerProfile, maps the error
    // through the model's decorator and posts a state with loading off.
    private class GetBazaryabProfile(private val model : RulesViewModel):
        (PerformBuilder<SellerProfileResponseEns>) ->Unit{
            override fun invoke(p1: PerformBuilder<SellerProfileResponseEns>) {
                p1.apply {
                    onSuccess = {
                        model.sellerProfile.post(it.value)
                    }
                    onError = {
                        model.sellerProfile.post(null)
                        val error = model.exceptionDecorator?.let { decorator -> ErrorMapper.map(decorator, it) }
                        model.state.post(ScreenState(error = error, isLoading = false))
                    }
                }
            }
    }

    // Used only for saving the token; it sets onSuccess and nothing else.
    private class SaveAccessToken:(PerformBuilder<Any>) ->Unit{
        override fun invoke(p1: PerformBuilder<Any>) {
            p1.apply {
                onSuccess = {

                }
            }
        }
    }

    // Handles the customer profile the same way GetBazaryabProfile handles the seller's, posting
    // to profile instead.
    private class GetProfile(private val model: RulesViewModel) : (PerformBuilder<ProfileResponseEns>) ->Unit {
        override fun invoke(p1: PerformBuilder<ProfileResponseEns>) {
            p1.apply {
                onSuccess = {
                    model.profile.post(it.value)
                }
                onError = {
                    model.profile.post(null)
                    val error = model.exceptionDecorator?.let { decorator -> ErrorMapper.map(decorator, it) }
                    model.state.post(ScreenState(error = error, isLoading = false))
                }
            }
        }
    }
    // Chains the update to a new logout read, reusing HasBeenLogout so the result lands in
    // logoutState.
    private class UpdateLogOutState(private val model :RulesViewModel):(PerformBuilder<Any>) ->Unit{
        override fun invoke(p1: PerformBuilder<Any>) {
            p1.apply {
                onSuccess = {
                    model.getLogOutStateUseCase.perform(HasBeenLogout(
                        model
                    ))
                }
            }
        }
    }

    // Sets only onSuccess, so a failed read does not post anything to logoutState.
    private class HasBeenLogout(private val model: RulesViewModel):(PerformBuilder<Boolean>) ->Unit{
        override fun invoke(p1: PerformBuilder<Boolean>) {
            p1.apply {
                onSuccess = {
                    model.logoutState.post(it.value)
                }
            }
        }
    }
}
