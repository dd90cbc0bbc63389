/*
 * Shows the online-claim web page in a WebView, filled with either a seller profile (for bazaryab
 * users) or a customer profile fetched through the view model. onViewCreated starts a token check
 * and the profile request. Each profile emission sets the logged-out flag and reloads the page.
 * The TokenState object passes the page's token and logout callbacks back to the view model, and
 * the access-token observer sends the user home when the flag is set. Network failures replace the
 * WebView with a retry view that calls refreshState.
 */
package com.obbelix.bimito.presentation.webView.claim

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.obbelix.bimito.common.AbstractWebViewFragment
import com.obbelix.bimito.presentation.webView.TokenState
import com.obbelix.bimito.presentation.webView.claim.UiStateClaim
import com.obbelix.bimito.common.PageListener
import android.view.inputmethod.InputMethodManager
import com.obbelix.bimito.common.extensions.isBazaryab
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerProfileResponseEns
import com.obbelix.bimito.domain.usecase.coreService.profile.model.ProfileResponseEns
import dagger.hilt.android.AndroidEntryPoint
import com.obbelix.bimito.databinding.InsuranceCompanyBinding
import com.obbelix.bimito.common.extensions.hide
import com.obbelix.bimito.common.extensions.show
import com.obbelix.bimito.common.extensions.showError
import com.obbelix.bimito.presentation.base.UiState

@AndroidEntryPoint(AbstractWebViewFragment::class)
class ClaimFragment :
    Hilt_ClaimFragment(),
    PageListener {

    /**
     * Set by the logout-state observer and overwritten by each profile emission, so whichever
     * arrives last wins.
     */
    private var isLoggedOut: Boolean = false
    private var accessToken: String? = null

    override val viewModel: ClaimViewModel by viewModels()

    /**
     * Each callback is deferred with launchWhenStarted, so the view model is only called once the
     * fragment is at least STARTED.
     */
    private val tokenState = object : TokenState {
        override fun saveToken(accessToken: String) {
            lifecycleScope.launchWhenStarted {
                viewModel.saveAccessToken(accessToken)
            }
        }

        override fun updateLogoutState(isLoggedOut: Boolean) {
            lifecycleScope.launchWhenStarted {
                viewModel.updateLogOutState(isLoggedOut)
            }
        }

        override fun isLoggedOut(): Boolean? {
            // The qualified reference is needed because an unqualified isLoggedOut here would name
            // this method, not the fragment's field.
            return this@ClaimFragment.isLoggedOut
        }
    }
    override var title: String = "خسارت آنلاین"

    companion object {
        const val DEFAULT_VALUE: Int = 0
        private const val TAG = "ClaimFragment"
        /** The online-claim page (same web host as the insurance forms). */
        const val CLAIM_URL = "https://mobile.insurance.example/claim"
    }

    /**
     * Returns 0, the same value as getMenuResId.
     */
    fun getLayoutResId(): Int = DEFAULT_VALUE

    override fun createBinding(): InsuranceCompanyBinding =
        InsuranceCompanyBinding.inflate(layoutInflater)

    fun getMenuResId(): Int = DEFAULT_VALUE

    override val vBinding: InsuranceCompanyBinding get() = super.vBinding as InsuranceCompanyBinding

    /**
     * An empty stored token is reported as null, so callers see it as absent.
     */
    override fun getUserToken(): String? = viewModel.getUserToken().ifEmpty { null }

    override fun showNoConnection(show: Boolean) = showConnectionProblem(show)

    /** Loads the online-claim page with the cached customer or seller profile. */
    private fun loadPage(profile: ProfileResponseEns?, sellerProfile: SellerProfileResponseEns?) {
        // The user type string follows isBazaryab. The raw token is passed here, so it may be
        // empty rather than null.
        loadWebView(
            TAG, vBinding.webView, tokenState, if (isBazaryab()) "bazaryab" else "moshtari",
            viewModel.getUserToken(), profile, sellerProfile, CLAIM_URL, this
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.checkToken()
        if (isBazaryab()) viewModel.getBazaryabProfile() else viewModel.getProfile()

        viewModel.logoutStateLiveData.observe(viewLifecycleOwner) { logoutState ->
            isLoggedOut = logoutState
        }

        viewModel.accessToken.observe(viewLifecycleOwner) { token ->
            accessToken = token
            // Uses the flag as it stands when the token arrives. Before any profile or logout
            // emission it is still false, so no redirect happens.
            if (isLoggedOut) {
                redirectToHomeFragment()
            }
        }

        viewModel.profile.observe(viewLifecycleOwner) {
            // The flag becomes true only when mobile is empty or the profile is missing.
            isLoggedOut = it?.phoneNumber.isNullOrEmpty()
            // Every emission triggers a full reload of the claim page.
            loadPage(it, null)
        }

        viewModel.sellerProfile.observe(viewLifecycleOwner) {
            // The flag becomes true only when mobile is empty or the profile is missing.
            isLoggedOut = it?.phoneNumber.isNullOrEmpty()
            loadPage(null, it)
        }
    }

    override fun renderState(state: UiState) {
        // Throws ClassCastException if any UiState other than UiStateClaim reaches this fragment.
        state as UiStateClaim
        state.errorState?.let {
            showError(it)
            // Closes the soft keyboard for this view's window after showing the error. The safe
            // call skips this if the service is null.
            requireContext().getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(requireView().windowToken, 0)
        }
    }

    override fun getTokenState(): TokenState = tokenState

    override fun redirectToHomeFragment() {
        lifecycleScope.launchWhenCreated {
            viewModel.navigate(ClaimFragmentDirections.actionGlobalHomeFragment())
        }
    }

    fun getAccessToken(): String? = accessToken

    fun showConnectionProblem(show: Boolean) {
        // The WebView is hidden in both branches. Only showWebView makes it visible again.
        vBinding.webView.hide()
        if (show) {
            viewModel.setLoading(false)
            // Swipe and retry both call refreshState. Calling this again replaces the earlier
            // listeners instead of adding more.
            vBinding.connectionProblemView.swipeRefreshLayout.setOnRefreshListener {
                viewModel.refreshState()
            }
            vBinding.connectionProblemView.root.show()
            vBinding.connectionProblemView.retryButton.setOnClickListener {
                viewModel.refreshState()
            }
        } else {
            vBinding.connectionProblemView.root.hide()
        }
    }

    override fun showNetWordProblem() {
        lifecycleScope.launchWhenCreated {
            showConnectionProblem(true)
        }
    }

    /**
     * Deferred until CREATED, it reveals the page and clears the loading indicator together.
     */
    override fun showWebView() {
        lifecycleScope.launchWhenCreated {
            vBinding.webView.show()
            viewModel.setLoading(false)
        }
    }
}
