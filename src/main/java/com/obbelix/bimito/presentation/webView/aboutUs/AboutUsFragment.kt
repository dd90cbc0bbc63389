/*
 * Shows the about-us page in a web view built by the shared web-view base fragment, passing it the
 * cached user token, the user type and either a customer or a seller profile. On view creation the
 * fragment asks the view model for the token, then mirrors the view model's token and logout live
 * data into its own fields and loads the page whenever a profile arrives. The token state object
 * lets the page store a new access token or logout flag through the view model. Network problems
 * swap the web view for a connection problem view whose retry button and swipe-to-refresh both
 * request the token again.
 */
package com.obbelix.bimito.presentation.webView.aboutUs

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.obbelix.bimito.common.extensions.hide
import com.obbelix.bimito.common.extensions.show
import com.obbelix.bimito.common.PageListener
import com.obbelix.bimito.common.extensions.isBazaryab
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerProfileResponseEns
import com.obbelix.bimito.domain.usecase.coreService.profile.model.ProfileResponseEns
import com.obbelix.bimito.presentation.base.ViewState
import com.obbelix.bimito.presentation.webView.TokenState
import com.obbelix.bimito.databinding.InsuranceCompanyBinding
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.common.AbstractWebViewFragment as BaseWebViewFragment
import com.obbelix.bimito.presentation.base.UiState
import dagger.hilt.android.AndroidEntryPoint

/**
 * The Hilt plugin generates Hilt_AboutUsFragment as a subclass of the aliased base web-view
 * fragment, and this class extends that generated parent.
 */
@AndroidEntryPoint(BaseWebViewFragment::class)
class AboutUsFragment : Hilt_AboutUsFragment(), PageListener {

    private val viewModelLazy: AboutUsViewModel by viewModels()

    companion object {
        const val DEFAULT_CODE = 0
        private const val TAG = "AboutUsFragment"
        /** The about-us page (same web host as the insurance forms). */
        const val ABOUT_US_URL = "https://mobile.insurance.example/about-us"
    }
    private var retryDelay = 8
    override var title: String = "درباره ما"

    /**
     * Writes go through launchWhenResumed, so an update that arrives while the fragment is paused
     * waits until it resumes before reaching the view model.
     */
    private val tokenState = object : TokenState {
        override fun saveToken(token: String) {
            lifecycleScope.launchWhenResumed {
                getAboutUsViewModel().saveAccessToken(token)
            }
        }

        override fun updateLogoutState(isLoggedOut: Boolean) {
            lifecycleScope.launchWhenResumed {
                getAboutUsViewModel().updateLogOutState(isLoggedOut)
            }
        }

        // Reports the value last copied from logoutStateLiveData, which stays false until that
        // live data emits.
        override fun isLoggedOut(): Boolean? {
            return this@AboutUsFragment.isLoggedOut
        }

    }

    private var token: String? = null
    private var isLoggedOut: Boolean = false


    fun getAboutUsViewModel(): AboutUsViewModel = viewModelLazy

    override fun createBinding(): InsuranceCompanyBinding =
        InsuranceCompanyBinding.inflate(layoutInflater)

    override val viewModel: BaseViewModel<*> get() = getAboutUsViewModel()

    override val vBinding: InsuranceCompanyBinding get() = super.vBinding as InsuranceCompanyBinding

    override fun getUserToken(): String? = getAboutUsViewModel().getUserToken()

    override fun showNoConnection(show: Boolean) = showConnectionProblemView(show)

    /** Loads the about-us page with the cached customer or seller profile. */
    private fun loadPage(profile: ProfileResponseEns?, sellerProfile: SellerProfileResponseEns?) {
        // The user type string is chosen by isBazaryab(), and a missing token is sent as an empty
        // string.
        loadWebView(
            TAG, vBinding.webView, tokenState, if (isBazaryab()) "bazaryab" else "moshtari",
            getAboutUsViewModel().getUserToken().orEmpty(), profile, sellerProfile, ABOUT_US_URL, this
        )
    }

    fun changeTitle(title: String) {
        this.title = title
    }

    fun getRetryDelay(): Int {
        return retryDelay
    }

    override fun getTokenState(): TokenState {
        return tokenState
    }

    fun getToken(): String? {
        return token
    }

    override fun renderState(state: UiState) {
        val fragmentState = state as ViewState
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getAboutUsViewModel().getToken(isBazaryab())

        with(getAboutUsViewModel()) {
            tokenLiveData.observe(viewLifecycleOwner) { token ->
                this@AboutUsFragment.token = token
            }

            // Null seller profiles are ignored; a non-null one loads the page without a customer
            // profile.
            marketerProfileLiveData.observe(viewLifecycleOwner) { profileModel ->
                if (profileModel != null) {
                    loadPage(null, profileModel)
                    // Depends on tokenLiveData having already emitted: if no token is cached when
                    // the seller profile arrives, the page still loads but the fragment then asks
                    // to go home.
                    if (token == null) this@AboutUsFragment.redirectToHomeFragment()
                }
            }

            logoutStateLiveData.observe(viewLifecycleOwner) { isLoggedOut ->
                this@AboutUsFragment.isLoggedOut = isLoggedOut
            }

            // Unlike the seller branch, every emission loads the page, a null profile included,
            // and then ends loading and reveals the web view.
            profileLiveData.observe(viewLifecycleOwner){
                loadPage(it, null)
                getAboutUsViewModel().setLoading(false)
                vBinding.webView.show()
            }

        }
    }

    override fun redirectToHomeFragment() {
        // launchWhenStarted holds the redirect until the fragment is at least started, so a
        // callback from the page while stopped does not navigate at once.
        lifecycleScope.launchWhenStarted {
            getAboutUsViewModel().redirectToHome()
        }

    }

    override fun showWebView() {
        lifecycleScope.launchWhenStarted {
            vBinding.webView.show()
            getAboutUsViewModel().setLoading(false)
        }
    }

    override fun showNetWordProblem() {
        lifecycleScope.launchWhenStarted {
            showConnectionProblemView(true)
        }
    }

    // Swaps the web view for the connection problem view, or hides that view again
    fun showConnectionProblemView(isVisible: Boolean) {
        // The listeners are set again on each call, which replaces the earlier ones rather than
        // adding to them, and loading is stopped so no spinner stays over the problem view.
        if (isVisible) {
            getAboutUsViewModel()?.setLoading(false)
            vBinding.webView.hide()
            vBinding.connectionProblemView.swipeRefreshLayout.setOnRefreshListener {
                getAboutUsViewModel().getToken(isBazaryab())
            }
            vBinding.connectionProblemView.root.show()
            vBinding.connectionProblemView.retryButton.setOnClickListener {
                getAboutUsViewModel().getToken(isBazaryab())
            }
        } else {
            vBinding.connectionProblemView.root.hide()
        }
    }

    fun getLayoutResId(): Int = DEFAULT_CODE
}
