/*
 * Prepares what WebViewFragment loads. load runs use cases in sequence, the logout state first and
 * then one cached profile, and ends by publishing a PageData, with null profiles on any error. The
 * view model also keeps isLoggedOut in step with the page's token-bridge calls, exposes loading
 * through the base state and disposes its use cases when cleared.
 */
package com.obbelix.bimito.presentation.webView

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerProfileResponseEns
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.usecase.CacheMarketerProfileUseCase
import com.obbelix.bimito.domain.usecase.coreService.profile.model.ProfileResponseEns
import com.obbelix.bimito.domain.usecase.coreService.profile.usecase.CacheProfileUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.GetLogOutStateUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.GetUserTokenUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.SaveTokenUseCase
import com.obbelix.bimito.domain.usecase.token.usecase.UpdateLogoutStateUseCase
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.ViewState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * View model of the generic web page ([WebViewFragment]): reads the logout state and the cached
 * customer or seller profile the page gets, and carries out the page's token-bridge calls.
 */
@HiltViewModel
class WebViewViewModel @Inject constructor(
    private val getLogOutStateUseCase: GetLogOutStateUseCase,
    private val updateLogoutStateUseCase: UpdateLogoutStateUseCase,
    private val saveTokenUseCase: SaveTokenUseCase,
    private val cacheProfileUseCase: CacheProfileUseCase,
    private val cacheMarketerProfileUseCase: CacheMarketerProfileUseCase,
    private val getUserTokenUseCase: GetUserTokenUseCase,
) : BaseViewModel<ViewState>(ViewState(loading = true)) {

    /** What the page is loaded with: logout state and the cached profile (null when none). */
    class PageData(
        val isLoggedOut: Boolean,
        val profile: ProfileResponseEns?,
        val sellerProfile: SellerProfileResponseEns?,
    )

    /**
     * Kept private and mutable behind a read-only view, so only this view model publishes page
     * data.
     */
    private val mutablePageData = MutableLiveData<PageData>()
    val pageData: LiveData<PageData> = mutablePageData

    /** Last logout state known (read at start, then as the page updates it). */
    var isLoggedOut: Boolean = false
        private set

    /** Reads the logout state, then the cached profile of a customer or of a seller. */
    fun load(isSeller: Boolean) {
        // Shows loading again before a reload, such as on retry.
        state.value = ViewState(loading = true)
        getLogOutStateUseCase.perform {
            // A null result counts as not logged out. isSeller picks which cached profile is read
            // next, so at most one of the two profiles in PageData is non-null.
            onSuccess = { result ->
                isLoggedOut = result.data ?: false
                if (isSeller) loadSellerProfile() else loadProfile()
            }
            // If the logout state can't be read, isLoggedOut keeps its previous value and the page
            // loads without any profile.
            onError = { mutablePageData.value = PageData(isLoggedOut, null, null) }
        }
    }

    private fun loadProfile() = cacheProfileUseCase.perform {
        onSuccess = { mutablePageData.value = PageData(isLoggedOut, it.data, null) }
        onError = { mutablePageData.value = PageData(isLoggedOut, null, null) }
    }

    private fun loadSellerProfile() = cacheMarketerProfileUseCase.perform {
        // The seller profile goes in the third slot, leaving the customer profile null.
        onSuccess = { mutablePageData.value = PageData(isLoggedOut, null, it.data) }
        onError = { mutablePageData.value = PageData(isLoggedOut, null, null) }
    }

    /** The user token handed to the page (read synchronously). */
    fun userToken(): String = getUserTokenUseCase.perform().orEmpty()

    /** The page handed over an access token: store it. */
    fun saveAccessToken(token: String) = saveTokenUseCase.perform(token) {}

    /** The page reported a log-out (true) or log-in (false): store it, then read it back. */
    fun updateLogOutState(loggedOut: Boolean) = updateLogoutStateUseCase.perform(loggedOut) {
        // Reads the state back after storing it; if the read gives null, the reported value is
        // kept, so reporting true with a null read leaves isLoggedOut true. Nothing changes if the
        // store fails.
        onSuccess = {
            getLogOutStateUseCase.perform { onSuccess = { isLoggedOut = it.data ?: loggedOut } }
        }
    }

    fun setLoading(loading: Boolean) {
        // Replaces the state with a fresh ViewState holding just this loading flag.
        state.value = ViewState(loading = loading)
    }

    /**
     * Disposes the use cases this view model runs when the view model is cleared.
     */
    override fun onCleared() {
        getLogOutStateUseCase.dispose()
        updateLogoutStateUseCase.dispose()
        saveTokenUseCase.dispose()
        cacheProfileUseCase.dispose()
        cacheMarketerProfileUseCase.dispose()
    }
}
