/*
 * Shows a FAQ web page in a WebView once the view model delivers the user's profile. On view
 * creation the fragment asks the view model to check auth, observes its logout state, token and
 * both profile streams, then requests the profile matching isBazaryab(). Each profile emission
 * calls loadPage, which hands the base class loadWebView the shared tokenListener, a role string,
 * the stored user token and that profile. The page side writes tokens and logout state back
 * through tokenListener. Network failures swap the WebView for a retry view whose refresh and
 * retry both request the profile again.
 */
package com.obbelix.bimito.presentation.webView.generalFaq

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.databinding.InsuranceCompanyBinding
import com.obbelix.bimito.common.extensions.gone
import com.obbelix.bimito.common.extensions.visible
import com.obbelix.bimito.common.AbstractWebViewFragment
import com.obbelix.bimito.presentation.webView.TokenState
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.common.PageListener
import com.obbelix.bimito.common.extensions.isBazaryab
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerProfileResponseEns
import com.obbelix.bimito.domain.usecase.coreService.profile.model.ProfileResponseEns
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AbstractWebViewFragment::class)
class GeneralFaqFragment : Hilt_GeneralFaqFragment(), PageListener {

    // view model
    private val viewModelLazy: Lazy<GeneralFaqViewModel> = viewModels()
    override val viewModel: GeneralFaqViewModel get() = viewModelLazy.value

    // layout
    fun getLayoutId(): Int = 8
    override fun createBinding(): ViewBinding =
        InsuranceCompanyBinding.inflate(layoutInflater)

    // token
    private var accessToken: String? = null
    fun getAccessToken() = accessToken
    /**
     * Forwards writes to the view model only once the fragment is resumed. isLoggedOut reads the
     * field below, which is false until hasBeenLogout first emits.
     */
    private var tokenListener: TokenState = object : TokenState {
        override fun saveToken(token: String) {
            lifecycleScope.launchWhenResumed {
                viewModel.saveAccessToken(token)
            }
        }
        override fun updateLogoutState(loggedOut: Boolean) {
            lifecycleScope.launchWhenResumed {
                viewModel.updateLogOutState(loggedOut)
            }
        }
        override fun isLoggedOut(): Boolean? = isLoggedOut
    }
    override fun getTokenState(): TokenState = tokenListener
    private var isLoggedOut: Boolean = false

    // title
    override var title: String = "سوالات متداول"
    fun getMenuId(): Int = DEFAULT_FLAG

    // live data
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // check auth

        viewModel.checkAuthState()

        // The first two observers cache values in fields that tokenListener and getAccessToken
        // read. Each profile observer passes only its own value and sends null for the other, so
        // each emission from either stream reloads the page.
        viewModel.hasBeenLogout.observe(viewLifecycleOwner) { isLoggedOut = it }
        viewModel.token.observe(viewLifecycleOwner) { accessToken = it }
        viewModel.profile.observe(viewLifecycleOwner) { loadPage(it, null) }
        viewModel.sellerProfile.observe(viewLifecycleOwner) { loadPage(null, it) }
        // Called after the observers are registered, so the profile that comes back reaches
        // loadPage.
        viewModel.loadProfile(isBazaryab())
    }

    override val vBinding: InsuranceCompanyBinding get() = super.vBinding as InsuranceCompanyBinding
    private val binding get() = vBinding

    override fun getUserToken(): String? = viewModel.getUserToken()

    override fun showNoConnection(show: Boolean) = showConnectionProblem(show)

    /** Loads the help centre's FAQ page with the cached customer or seller profile. */
    private fun loadPage(profile: ProfileResponseEns?, sellerProfile: SellerProfileResponseEns?) {
        // The role string is "bazaryab" when isBazaryab() is true and "moshtari" otherwise. A null
        // user token is passed on through orEmpty().
        loadWebView(
            TAG, vBinding.webView, tokenListener, if (isBazaryab()) "bazaryab" else "moshtari",
            viewModel.getUserToken().orEmpty(), profile, sellerProfile, FAQ_URL, this
        )
    }

    // ui state

    override fun renderState(state: UiState) {
    }

    // ui handler

    fun showConnectionProblem(show: Boolean) {
        // Loading is switched off first, so a failure during a load does not leave the loader on.
        // The listeners are set again on each call.
        if (show) {
            viewModel.setLoading(false)
            val b = (binding as InsuranceCompanyBinding)
            b.webView.gone()
            // Both refresh and retry load the profile again, and with it the page.
            b.connectionProblemView.swipeRefreshLayout.setOnRefreshListener { viewModel.loadProfile(isBazaryab()) }
            b.connectionProblemView.root.visible()
            b.connectionProblemView.retryButton.setOnClickListener { viewModel.loadProfile(isBazaryab()) }
        } else {
            (binding as InsuranceCompanyBinding).connectionProblemView.root.gone()
        }
    }

    override fun showWebView() {
        // launchWhenStarted holds these view changes until the fragment is at least started,
        // because page callbacks may arrive while it is stopped.
        lifecycleScope.launchWhenStarted {
            val b = (binding as InsuranceCompanyBinding)
            b.webView.visible()
            viewModel.setLoading(false)
        }
    }

    override fun showNetWordProblem() {
        // Deferred the same way as showWebView before the WebView is swapped for the retry view.
        lifecycleScope.launchWhenStarted { showConnectionProblem(true) }
    }

    // redirect

    override fun redirectToHomeFragment() {
        // Navigation goes through the view model rather than calling the NavController directly.
        lifecycleScope.launchWhenStarted { viewModel.navigate(GeneralFaqFragmentDirections.actionGlobalHomeFragment()) }
    }

    // constants

    companion object {
        /**
         * Returned by getMenuId.
         */
        const val DEFAULT_FLAG = 0
        private const val TAG = "GeneralFaqFragment"
        /** The help centre's FAQ page (same web host as the insurance forms). */
        const val FAQ_URL = "https://mobile.insurance.example/faq"
    }

}
