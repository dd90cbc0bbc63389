/*
 * Shows the rules page in a web view on top of the shared web-view fragment base. On view creation
 * it wires the view model's LiveData streams, and each profile or seller-profile emission reloads
 * the page through loadWebView. Token saves and logout updates from the page pass through
 * tokenState to the view model. The logged-in flag that tokenState reports comes from the
 * logoutState stream. Connection failures swap the web view for a retry panel, and the retry calls
 * viewModel.load() again.
 */
package com.obbelix.bimito.presentation.webView.rules

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.obbelix.bimito.databinding.InsuranceCompanyBinding
import com.obbelix.bimito.common.extensions.hide
import com.obbelix.bimito.common.extensions.show
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.common.PageListener
import com.obbelix.bimito.common.AbstractWebViewFragment
import com.obbelix.bimito.presentation.webView.RedirectToHome
import com.obbelix.bimito.presentation.webView.TokenState
import com.obbelix.bimito.common.extensions.isBazaryab
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerProfileResponseEns
import com.obbelix.bimito.domain.usecase.coreService.profile.model.ProfileResponseEns
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AbstractWebViewFragment::class)
class RulesFragment : Hilt_RulesFragment(), PageListener {

    /**
     * Set only by loadPage and read by getUrl, so it stays null until the first profile arrives.
     */
    private var url: String? = null
    /**
     * Becomes true only when logoutState emits exactly false, so a null emission still counts as
     * logged out.
     */
    private var loggedIn: Boolean = false

    val visibility = View.GONE

    override var title: String = "شرایط و قوانین"

    val toolbarIconRes: Int
        get() = 0

    private val tokenState: TokenState = object : TokenState {

        override fun saveToken(accessToken: String) {
            // launchWhenResumed holds the save until the fragment is resumed, so a token sent
            // while paused is saved later rather than dropped.
            lifecycleScope.launchWhenResumed {
                viewModel.saveAccessToken(accessToken)
            }
        }

        override fun updateLogoutState(value: Boolean) {
            lifecycleScope.launchWhenResumed {
                viewModel.updateLogOutState(value)
            }
        }

        // Always returns a non-null value, taken from the loggedIn field, which defaults to false
        // (logged out until the stored logout state is read).
        override fun isLoggedOut(): Boolean? {
            return !loggedIn
        }

    }
    override fun showNetWordProblem() {
        // Defers the view change until the fragment is at least started.
        lifecycleScope.launchWhenStarted {
            setConnectionProblemVisible(true)
        }
    }

    override fun showWebView() {
        lifecycleScope.launchWhenStarted {
            vBinding.webView.show()
            // Clears the loading flag once the page is visible, just as the error path does.
            viewModel.dataLoading = false
        }
    }


    override val viewModel by viewModels<RulesViewModel>()

    /**
     * The cast holds only because createBinding inflates InsuranceCompanyBinding, so change both
     * together.
     */
    override val vBinding: InsuranceCompanyBinding get() = super.vBinding as InsuranceCompanyBinding

    override fun getTokenState(): TokenState = tokenState

    override fun getUserToken(): String? = viewModel.userToken()

    override fun showNoConnection(show: Boolean) = setConnectionProblemVisible(show)

    /** Loads the terms-and-rules page with the user's profile (the seller's for a seller). */
    private fun loadPage(profile: ProfileResponseEns?, sellerProfile: SellerProfileResponseEns?) {
        url = RULES_URL
        // A null token becomes an empty string, and RULES_URL is passed as the page address as
        // well as being stored in url.
        loadWebView(
            TAG, vBinding.webView, tokenState, if (isBazaryab()) "bazaryab" else "moshtari",
            viewModel.userToken().orEmpty(), profile, sellerProfile, RULES_URL, this
        )
    }

    override fun createBinding(): InsuranceCompanyBinding {
        return InsuranceCompanyBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Assigned before load() runs.
        viewModel.isSeller = isBazaryab()
        // Each emission reloads the whole page, passing the other profile as null.
        viewModel.profileLiveData.observe(viewLifecycleOwner) { loadPage(it, null) }
        viewModel.sellerProfileLiveData.observe(viewLifecycleOwner) { loadPage(null, it) }
        viewModel.load()
        // The Event wrapper hands out each UiState only once, so a new view observing again does
        // not repeat a redirect.
        viewModel.urlState.observe(viewLifecycleOwner, StateObserver(this))
        viewModel.tokenLiveData.observe(viewLifecycleOwner, SaveTokenObserver(this))
        viewModel.connectionProblem.observe(viewLifecycleOwner, StateObserver(this))
        viewModel.logoutState.observe(viewLifecycleOwner) { loggedIn = it == false }
    }

    override fun renderState(state: UiState) {
    }

    private class StateObserver(
        private val fragment: RulesFragment
    ) : Observer<Event<UiState>> {
        override fun onChanged(value: Event<UiState>) {
            value?.getContentIfNotHandled()?.let {
                fragment.onStateChanged(it)
            }
        }
    }

    private class SaveTokenObserver(
        private val fragment: RulesFragment
    ) : Observer<Event<UiState>> {
        override fun onChanged(value: Event<UiState>) {
            value?.getContentIfNotHandled()?.let {
                fragment.onStateChanged(it)
            }
        }
    }

    private class LogoutStateObserver(
        private val fragment: RulesFragment
    ) : Observer<Event<UiState>> {
        override fun onChanged(value: Event<UiState>) {
            value?.getContentIfNotHandled()?.let {
                fragment.onStateChanged(it)
            }
        }
    }

    private fun onStateChanged(state: UiState) {
        // Only RedirectToHome does anything, and every other state is ignored.
        when (state) {
            is RedirectToHome -> redirectToHomeFragment()
        }
    }

    fun getUrl(): String? {
        return this.url
    }

    override fun redirectToHomeFragment() {
        lifecycleScope.launchWhenStarted {
            viewModel.navigate(RulesFragmentDirections.actionGlobalHomeFragment())
        }
    }

    /**
     * The retry panel is shown and hidden here, but the web view is hidden only. It becomes
     * visible again only through showWebView after a successful load.
     */
    fun setConnectionProblemVisible(visible: Boolean) {
        if (visible) {
            viewModel.dataLoading = false
            vBinding.webView.hide()
            // A pull-to-refresh runs the same handler as pressing the retry button.
            vBinding.connectionProblemView.swipeRefreshLayout.setOnRefreshListener {
                vBinding.connectionProblemView.retryButton.callOnClick()
            }
            vBinding.connectionProblemView.root.show()
            vBinding.connectionProblemView.retryButton.setOnClickListener {
                // The panel is hidden before load() runs, so a new failure can show it again.
                setConnectionProblemVisible(false)
                viewModel.load()
            }
        } else {
            vBinding.connectionProblemView.root.hide()
        }
    }

    companion object {
        /**
         * Passed to loadWebView as its first argument.
         */
        private const val TAG = "RulesFragment"
        /** The terms-and-rules page (same web host as the insurance forms). */
        const val RULES_URL = "https://mobile.insurance.example/rules"
    }
}
