/*
 * Shows the order-tracking web page, optionally for one receipt, once an access token and a
 * profile have been read. initViews builds the page address and then registers observers on the
 * view model's logout, token and profile data. Per the existing comments, a read token triggers
 * reload, which asks for the seller or the customer profile, and that profile's arrival calls
 * loadPage. The page reports new tokens and logout changes through tokenState, which passes them
 * to the view model. Connection failures replace the web view with a retry panel whose listeners
 * are given this fragment.
 */
package com.obbelix.bimito.presentation.webView.receiptTracking

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.obbelix.bimito.common.webView.WebViewContract
import com.obbelix.bimito.databinding.InsuranceCompanyBinding
import com.obbelix.bimito.common.extensions.hide
import com.obbelix.bimito.common.extensions.show
import com.obbelix.bimito.presentation.webView.NavigateToHome
import com.obbelix.bimito.presentation.webView.receiptTracking.RefreshListener
import com.obbelix.bimito.common.util.RetryClickListener
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.BaseFragment
import com.obbelix.bimito.presentation.webView.receiptTracking.ReceiptTrackingFragmentArgs as ReceiptTrackingArgs
import com.obbelix.bimito.presentation.webView.receiptTracking.ReceiptTrackingState
import com.obbelix.bimito.presentation.base.StateObserver
import com.obbelix.bimito.presentation.webView.receiptTracking.TokenObserver
import com.obbelix.bimito.common.AbstractWebViewFragment
import com.obbelix.bimito.common.extensions.isBazaryab
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerProfileResponseEns
import com.obbelix.bimito.domain.usecase.coreService.profile.model.ProfileResponseEns
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.webView.TokenState
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AbstractWebViewFragment::class)
class ReceiptTrackingFragment : Hilt_ReceiptTrackingFragment(), WebViewContract.View, StateObserver.Receiver {

    override val viewModel by viewModels<ReceiptTrackingViewModel>()
    private var webUrl: String? = null
    /**
     * Returned by getRetryCount; nothing in this class changes it.
     */
    private var retryCount = 8
    private val args: ReceiptTrackingArgs by navArgs()
    override var title: String = "پیگیری سفارش"

    fun onStateChanged(state: ReceiptTrackingState) {

    }

    override fun getViewBinding(): InsuranceCompanyBinding {
        return InsuranceCompanyBinding.inflate(layoutInflater)
    }

    override fun getBaseViewModel(): BaseViewModel<*> {
        return viewModel
    }

    override fun onViewCreatedWithArgs(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedWithArgs(view, savedInstanceState)
        viewModel.checkToken()
        // Index 0 on each observer goes to the logout or token callbacks and index 1 to the
        // profile callbacks, as onStateObserved shows for StateObserver. The token check is
        // requested before any observer attaches.
        viewModel.logoutState.observe(viewLifecycleOwner, StateObserver(this, 0))
        viewModel.accessToken.observe(viewLifecycleOwner, TokenObserver(this, 0))

        viewModel.profile.observe(viewLifecycleOwner, StateObserver(this, 1))
        viewModel.bazaryabProfile.observe(
            viewLifecycleOwner, TokenObserver(
                this, 1
            )
        )
    }

    fun changeTitle(title: String) {
        this.title = title
    }

    override fun redirectToHomeFragment() {
        lifecycleScope.launchWhenStarted {
            viewModel.sendAction(NavigateToHome(null))
        }
    }

    override fun getWebUrl() = webUrl

    fun getTitleText() = title

    override fun getRetryCount() = retryCount

    companion object {
        const val DEFAULT_ID: Int = 0
        private const val TAG = "ReceiptTrackingFragment"
        /** The order-tracking page (same web host as the insurance forms). */
        const val TRACKING_URL = "https://mobile.insurance.example/receipt-tracking"
    }

    override fun createBinding(): InsuranceCompanyBinding = getViewBinding()

    override val vBinding: InsuranceCompanyBinding get() = super.vBinding as InsuranceCompanyBinding

    /**
     * Any UiState other than ReceiptTrackingState makes this cast throw ClassCastException.
     */
    override fun renderState(state: UiState) = onStateChanged(state as ReceiptTrackingState)

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        // A receiptId of 42 gives TRACKING_URL followed by ?receiptId=42, and a null one leaves
        // the bare TRACKING_URL. This runs before the observers attach, so a page load they
        // trigger already sees the address.
        webUrl = args.receiptId?.let { "$TRACKING_URL?receiptId=$it" } ?: TRACKING_URL
        onViewCreatedWithArgs(view, savedInstanceState)
    }

    override fun getTokenState(): TokenState = tokenState

    override fun getUserToken(): String? = viewModel.getUserToken()

    override fun showNoConnection(show: Boolean) = setConnectionProblemVisible(show)

    /** Reads the cached profile (the seller's for a seller); its observer loads the page. */
    override fun reload() {
        // isBazaryab picks which profile the view model fetches, and so which observer later calls
        // loadPage.
        if (isBazaryab()) viewModel.getBazaryabProfile() else viewModel.getProfile()
    }

    /** The stored access token was read (observer 0): the profile the page gets is read next. */
    fun onAccessTokenRead(token: String?) = reload()

    /** Observers of the logout state (0) and of the customer's profile (1). */
    override fun onStateObserved(which: Int, value: Any?) {
        // For observer 0, only a literal true marks the user logged out, and null or false clears
        // the flag. Any other index treats the value as a nullable customer profile.
        if (which == 0) isLoggedOut = value == true else loadPage(value as ProfileResponseEns?, null)
    }

    /** The seller's profile was read (observer 1). */
    fun onSellerProfileRead(profile: SellerProfileResponseEns?) = loadPage(null, profile)

    /**
     * Each caller passes one profile and leaves the other null. A missing token is sent as an
     * empty string, and a null webUrl falls back to TRACKING_URL.
     */
    private fun loadPage(profile: ProfileResponseEns?, sellerProfile: SellerProfileResponseEns?) = loadWebView(
        TAG, vBinding.webView, tokenState, userType, getUserToken().orEmpty(), profile, sellerProfile, getWebUrl() ?: TRACKING_URL, this
    )

    private var isLoggedOut = false

    /**
     * Page callbacks run their view model calls in coroutines that wait until the fragment is
     * resumed. These coroutines belong to lifecycleScope, so they are cancelled when the fragment
     * is destroyed.
     */
    private val tokenState = object : WebViewContract.TokenListener {
        override fun onAccessTokenReceived(accessToken: String) {
            lifecycleScope.launchWhenResumed {
                viewModel.saveAccessToken(accessToken)
            }
        }

        override fun onLogoutStateChanged(loggedOut: Boolean) {
            lifecycleScope.launchWhenResumed {
                viewModel.updateLogOutState(loggedOut)
            }
        }

        override fun isLoggedOut(): Boolean {
            // Reads the flag that observer 0 keeps current through onStateObserved.
            return this@ReceiptTrackingFragment.isLoggedOut
        }

    }

    override fun getTokenListener(): WebViewContract.TokenListener {
        return tokenState
    }

    override fun setConnectionProblemVisible(isVisible: Boolean) {
        // Showing the panel also stops the loading indicator and attaches fresh refresh and retry
        // listeners. Hiding it leaves the web view hidden until showWebView runs.
        if (isVisible) {
            viewModel.setLoading(false)
            vBinding.webView.hide()
            vBinding.connectionProblemView.swipeRefreshLayout.setOnRefreshListener(
                RefreshListener(
                    this
                )
            )
            vBinding.connectionProblemView.root.show()
            vBinding.connectionProblemView.retryButton.setOnClickListener(
                RetryClickListener(
                    this
                )
            )
        } else vBinding.connectionProblemView.root.hide()
    }

    override fun showNetWordProblem() {
        // The switch waits until the fragment is at least started, so a call made while it is
        // stopped is held instead of touching the views.
        lifecycleScope.launchWhenStarted {
            setConnectionProblemVisible(true)
        }
    }

    override fun getLayoutId() = 0

    override fun showWebView() {
        // Reveals the page and ends loading together, deferred in the same way as
        // showNetWordProblem.
        lifecycleScope.launchWhenStarted {
            vBinding.webView.show()
            viewModel.setLoading(false)
        }
    }
}
