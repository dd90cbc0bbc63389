/*
 * Backs the home screen. Each public fetch method starts one injected use case through perform,
 * and its onSuccess and onError callbacks either push results into LiveData holders or replace the
 * state with a new HomeState. Every state write builds a fresh HomeState that sets only the fields
 * it names, so a later callback resets fields an earlier one set back to their defaults. Whichever
 * callback runs last decides what the screen sees. The navigation helpers build nav directions for
 * navigate, while the update flag and FAQ tag are plain values read back synchronously. onCleared
 * disposes the use cases when the ViewModel goes away.
 */
package com.obbelix.bimito.presentation.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.ActionOnlyNavDirections
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.EventLiveData
import com.obbelix.bimito.R
import com.obbelix.bimito.common.exception.PresentationExceptionDecorator
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model.BannerEns
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase.GetBannerUseCase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase.GetOnlineBannerUsecase
import com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.useCase.GetZoneSitesUseCase
import com.obbelix.bimito.domain.usecase.coreService.profile.usecase.OnlineProfileUseCase
import com.obbelix.bimito.domain.usecase.coreService.userInsurances.model.MyExtendInsuresResponseEns
import com.obbelix.bimito.domain.usecase.coreService.userInsurances.usecase.GetExtendableReceiptsUseCase
import com.obbelix.bimito.domain.usecase.coreService.userInsurances.usecase.GetMyInsuresUseCase
import com.obbelix.bimito.domain.usecase.marketingService.model.QuestionsResponseEns
import com.obbelix.bimito.domain.usecase.marketingService.useCase.GetFrequentlyAskedQuestionsUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.GetLogOutStateUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.GetTokenUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.ShouldShowWelcomeMessageUseCase
import com.obbelix.bimito.presentation.splash.model.appVersion.AppVersionModel
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl as ExceptionDecoratorProvider
import com.obbelix.bimito.common.exception.ErrorMapper
import com.obbelix.bimito.presentation.home.HomeFragmentDirections.Companion.actionHomeToFaqDetail as ActionHomeToFaqDetail
import com.obbelix.bimito.presentation.home.HomeFragmentDirections.Companion.actionHomeToWebView as ActionHomeToWebView
import com.obbelix.bimito.presentation.home.HomeState
import kotlinx.coroutines.flow.MutableStateFlow
import com.obbelix.bimito.common.extensions.toModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Hilt supplies every constructor argument, and the base class starts from an empty HomeState().
 */
@HiltViewModel
class HomeViewModel @Inject constructor(
    exceptionDecoratorProvider: ExceptionDecoratorProvider,
    private val tokenUseCase: GetTokenUseCase,
    private val myInsuresUseCase: GetMyInsuresUseCase,
    private val logOutStateUseCase: GetLogOutStateUseCase,
    private val bannerUseCase: GetBannerUseCase,
    private val onlineBannerUseCase: GetOnlineBannerUsecase,
    private val extendableReceiptsUseCase: GetExtendableReceiptsUseCase,
    private val shouldShowWelcomeMessageUseCase: ShouldShowWelcomeMessageUseCase,
    private val zoneSitesUseCase: GetZoneSitesUseCase,
    private val onlineProfileUseCase: OnlineProfileUseCase,
    private val frequentlyAskedQuestionsUseCase: GetFrequentlyAskedQuestionsUseCase,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel<HomeState>(HomeState()) {


    /**
     * Holds the FAQ tag used by default. Nothing in this class writes it, so getFaqTag always
     * returns "third-party-insurance".
     */
    private val faqTagFlow = MutableStateFlow("third-party-insurance")

    /**
     * Unlike the other holders, this one is a plain MutableLiveData rather than an EventLiveData.
     */
    private val extendableInsurancesMutable = MutableLiveData<ArrayList<MyExtendInsuresResponseEns>>()
    val extendableInsurances: LiveData<ArrayList<MyExtendInsuresResponseEns>> = extendableInsurancesMutable

    /**
     * Each private holder below is exposed only as a read-only LiveData, so observers cannot write
     * to it.
     */
    private val hasBeenLoggedOutMutable = EventLiveData<Boolean>()
    val hasBeenLoggedOut: LiveData<Boolean> = hasBeenLoggedOutMutable

    private val tokenMutable = EventLiveData<String>()
    val token: LiveData<String> = tokenMutable

    private val faqsMutable = EventLiveData<ArrayList<QuestionsResponseEns>>()
    val faqs: LiveData<ArrayList<QuestionsResponseEns>> = faqsMutable

    private val bannersMutable = EventLiveData<ArrayList<BannerEns>>()
    val banners: LiveData<ArrayList<BannerEns>> = bannersMutable

    private val appVersionMutable = EventLiveData<AppVersionModel>()
    val appVersion: LiveData<AppVersionModel> = appVersionMutable

    /**
     * This is nullable. Every onError wraps the mapping in ?.let, so with no decorator the error
     * field stays null.
     */
    override var exceptionDecorator: PresentationExceptionDecorator? = exceptionDecoratorProvider

    /**
     * Stays false until setUpdate is called.
     */
    private val updateFlow = MutableStateFlow(false)

    init {
        // The version the splash loaded comes with the navigation to home (argument appVersionModel).
        savedStateHandle.get<AppVersionModel>("appVersionModel")?.let { appVersionMutable.value = it }
    }

    /** Records whether a newer app version than the installed one is out (read back by [getUpdate]). */
    fun setUpdate(available: Boolean) {
        updateFlow.value = available
    }


    /**
     * Releases the use cases started by the fetch methods once the ViewModel is cleared.
     */
    override fun onCleared() {
        tokenUseCase.dispose()
        bannerUseCase.dispose()
        logOutStateUseCase.dispose()
        myInsuresUseCase.dispose()
        extendableReceiptsUseCase.dispose()
        shouldShowWelcomeMessageUseCase.dispose()
        zoneSitesUseCase.dispose()
        frequentlyAskedQuestionsUseCase.dispose()
        onlineBannerUseCase.dispose()
    }

    /**
     * Reads the current value synchronously. There is no subscription.
     */
    fun getFaqTag(): String {
        return faqTagFlow.value
    }

    /**
     * Returns false unless setUpdate(true) has run.
     */
    fun getUpdate(): Boolean {
        return updateFlow.value
    }

    /**
     * The tag is passed through to the use case. faqTagFlow is not consulted here, so callers
     * usually pass getFaqTag().
     */
    fun getFrequentlyAskedQuestions(fqaTag: String) {
        frequentlyAskedQuestionsUseCase.perform(fqaTag) {
            // data?.faqs may itself be null, and observers then receive null, the same value the
            // error path sends.
            onSuccess = {
                faqsMutable.value = it.data?.faqs
            }
            // Observers get null first. Then the whole state is replaced by one that carries only
            // the error.
            onError = {
                faqsMutable.value = null
                state.value = HomeState(
                    error = exceptionDecorator?.let { decorator -> ErrorMapper.map(decorator, it) }
                )
            }
        }
    }

    /**
     * The question is converted with toModel before it becomes the navigation argument.
     */
    fun openFaq(question: QuestionsResponseEns) {
        navigate(ActionHomeToFaqDetail(question.toModel()))
    }

    fun navigateToMyInsures() {
        // An id-only action, so the destination receives no arguments.
        navigate(ActionOnlyNavDirections(R.id.action_homeFragment_to_myInsuresFragment))
    }

    /**
     * Arguments are reordered to match the generated directions: title, isRedirect, url, state.
     * Inside this method, the state parameter shadows the ViewModel's state property.
     */
    fun openWebView(url: String, title: String?, isRedirect: Boolean, state: String?) {
        navigate(ActionHomeToWebView(title, isRedirect, url, state))
    }

    /**
     * On success the token string goes to observers of token. On failure the state carries the
     * mapped error and stops loading.
     */
    fun checkToken() {
        tokenUseCase.perform {
            onSuccess = {
                tokenMutable.value = it.data
            }
            onError = {
                state.value = HomeState(
                    error = exceptionDecorator?.let { decorator -> ErrorMapper.map(decorator, it) },
                    isLoading = false
                )
            }
        }
    }

    /**
     * Forwards the logged-out flag to hasBeenLoggedOut. A failure only replaces state with the
     * error.
     */
    fun hasBeenLogout() {
        logOutStateUseCase.perform {
            onSuccess = {
                hasBeenLoggedOutMutable.value = it.data
            }
            onError = {
                state.value = HomeState(
                    error = exceptionDecorator?.let { decorator -> ErrorMapper.map(decorator, it) }
                )
            }
        }
    }

    /**
     * The success result is cast to ArrayList before it reaches the banners holder.
     */
    fun getBanners() {
        bannerUseCase.perform {
            onSuccess = {
                bannersMutable.value = it.data as ArrayList<BannerEns>
            }
            onError = {
                state.value = HomeState(
                    error = exceptionDecorator?.let { decorator -> ErrorMapper.map(decorator, it) },
                    isLoading = false
                )
            }
        }
    }

    /**
     * Both callbacks are empty, so nothing here observes completion or failure, and no LiveData or
     * state changes.
     */
    fun getOnlineBanner() {
        onlineBannerUseCase.perform {
            onComplete = {}
            onError = {}
        }
    }

    /**
     * Like getOnlineBanner, this is started for the use case's own work. Neither outcome touches
     * state.
     */
    fun cacheZoneSites() {
        zoneSitesUseCase.perform {
            onComplete = {}
            onError = {}
        }
    }

    /**
     * The profile data itself is not kept. Success only writes a state with isLoading false, which
     * also clears any error or lists a previous write set.
     */
    fun getProfile() {
        onlineProfileUseCase.perform {
            onSuccess = {
                state.value = HomeState(isLoading = false)
            }
            onError = {
                state.value = HomeState(
                    error = exceptionDecorator?.let { decorator -> ErrorMapper.map(decorator, it) },
                    isLoading = false
                )
            }
        }
    }

    /**
     * Each status id sorts an insurance into one list: 3, 4, 5, 8 and 9 count as completed, 1 and
     * 2 as pending, and any other id lands in neither. An item with a null serviceStatusID also
     * lands in neither. If data is null, both lists are null.
     */
    fun getMyInsurances() {
        // For example, statuses [3, 1, 7, null] give completed [3] and pending [1], and the 7 and
        // null items are dropped.
        myInsuresUseCase.perform {
            // The new state sets only the two lists, so error, showWelcomeMessage and isLoading
            // fall back to HomeState defaults.
            onSuccess = {
                // Split the insurances by their service status
                val completedInsurances = it.data?.filter { insurance ->
                    insurance.serviceStatusID?.equals(3) == true ||
                        insurance.serviceStatusID?.equals(4) == true ||
                        insurance.serviceStatusID?.equals(5) == true ||
                        insurance.serviceStatusID?.equals(9) == true ||
                        insurance.serviceStatusID?.equals(8) == true
                }
                val pendingInsurances = it.data?.filter { insurance ->
                    insurance.serviceStatusID?.equals(1) == true ||
                        insurance.serviceStatusID?.equals(2) == true
                }
                state.value = HomeState(
                    completedInsurances = completedInsurances,
                    pendingInsurances = pendingInsurances
                )
            }
            // Unlike checkToken, this path does not set isLoading, so it keeps HomeState's
            // default.
            onError = {
                state.value = HomeState(
                    error = exceptionDecorator?.let { decorator -> ErrorMapper.map(decorator, it) }
                )
            }
        }
    }

    /**
     * Writes to the plain MutableLiveData, so observers receive the list through
     * extendableInsurances.
     */
    fun getExtendableInsurances() {
        extendableReceiptsUseCase.perform {
            onSuccess = {
                extendableInsurancesMutable.value = it.data as ArrayList<MyExtendInsuresResponseEns>
            }
            // A failure replaces the state with the error only, and extendableInsurances keeps its
            // previous value.
            onError = {
                state.value = HomeState(
                    error = exceptionDecorator?.let { decorator -> ErrorMapper.map(decorator, it) }
                )
            }
        }
    }

    /**
     * it.data goes straight into showWelcomeMessage, so whatever the use case returns decides
     * whether the welcome message shows.
     */
    fun shouldShowWelcomeMessage() {
        shouldShowWelcomeMessageUseCase.perform {
            onSuccess = {
                state.value = HomeState(showWelcomeMessage = it.data, isLoading = false)
            }
            // The error path also turns loading off, matching checkToken, getBanners and
            // getProfile.
            onError = {
                state.value = HomeState(
                    error = exceptionDecorator?.let { decorator -> ErrorMapper.map(decorator, it) },
                    isLoading = false
                )
            }
        }
    }

}
