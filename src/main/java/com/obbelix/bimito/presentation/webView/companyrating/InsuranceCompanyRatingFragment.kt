/*
 * Shows a company rating page in a web view and switches to a connection-problem panel when
 * loading fails. On view setup, the profile from the navigation arguments is handed to the view
 * model. Observers then load the page whenever a customer or seller profile arrives, and turn
 * string messages into the user token. The refresh and retry controls on the panel both reload
 * through reloadAfterProblem, using whichever profiles the view model holds at that moment. Token
 * and logout callbacks from the web view go to the view model only while the fragment is resumed.
 */
package com.obbelix.bimito.presentation.webView.companyrating

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.obbelix.bimito.common.AbstractWebViewFragment
import com.obbelix.bimito.domain.usecase.coreService.profile.model.ProfileResponseEns
import dagger.hilt.android.AndroidEntryPoint
import com.obbelix.bimito.databinding.InsuranceCompanyBinding
import com.obbelix.bimito.common.extensions.hide
import com.obbelix.bimito.common.extensions.hideLoading
import com.obbelix.bimito.common.extensions.show
import com.obbelix.bimito.common.extensions.showError
import com.obbelix.bimito.presentation.webView.companyrating.InsuranceCompanyRatingFragmentArgs
import com.obbelix.bimito.presentation.webView.companyrating.ProfileState
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.webView.TokenState
import com.obbelix.bimito.common.PageListener
import com.obbelix.bimito.common.extensions.isBazaryab
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerProfileResponseEns

@AndroidEntryPoint(AbstractWebViewFragment::class)
public class InsuranceCompanyRatingFragment : Hilt_InsuranceCompanyRatingFragment(), PageListener {

    @JvmField
    public var userToken: String? = null

    @JvmField
    internal var webViewPosition: Int = 8

    @JvmField
    public var initialUrl: String = ""

    /**
     * Copies the value initialUrl has when the fragment is constructed; later changes to
     * initialUrl do not reach this field.
     */
    var webViewUrl: String = initialUrl

    @JvmField
    internal var isLoggedOut: Boolean = false

    override val viewModel: InsuranceCompanyRatingViewModel by viewModels()

    val args: InsuranceCompanyRatingFragmentArgs by navArgs()

    /**
     * The web view calls this callback. Each update is queued with launchWhenResumed, so the view
     * model changes only while the fragment is resumed.
     */
    @JvmField
    var webViewCallback: TokenState = object : TokenState {
        override fun saveToken(accessToken: String) {
            lifecycleScope.launchWhenResumed {
                viewModel.saveAccessToken(accessToken = accessToken)
            }
        }

        override fun updateLogoutState(isLogOut: Boolean) {
            lifecycleScope.launchWhenResumed {
                viewModel.updateLogOutState(isLogOut = isLogOut)
            }
        }

        // Returns the flag that the logoutState observer in initViews keeps up to date.
        override fun isLoggedOut(): Boolean? = isLoggedOut
    }

    override fun createBinding(): ViewBinding = InsuranceCompanyBinding.inflate(layoutInflater)

    private val binding get() = vBinding

    /**
     * A true argument shows the connection-problem panel and hides the web view; false only hides
     * the panel.
     */
    override fun showNoConnection(show: Boolean) = onPermissionStateChanged(show)

    fun createViewModel(): BaseViewModel<*> {
        return viewModel
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)

        // Passes the profile from the navigation arguments, together with the isBazaryab flag, to
        // the view model before any observers are registered.
        viewModel.cacheProfile(profile = args.profileResponseEns, isSeller = isBazaryab())

        viewModel.apply {
            hasBeenLogout()

            logoutState.observe(viewLifecycleOwner) {
                isLoggedOut = it
                // The panel appears only when isLoading is exactly false. A null value, meaning
                // loading was never set, or a true value leaves the view unchanged.
                if (isLoading.value == false) {
                    onPermissionStateChanged(isAvailable = true)
                }
            }

            profile.observe(viewLifecycleOwner) {
                loadWebPage(ens = it)
            }

            sellerProfile.observe(viewLifecycleOwner) {
                loadWebPage(seller = it)
            }

            message.observe(viewLifecycleOwner) {
                // Only String messages are handled; any other message type is ignored.
                when (it) {
                    is String -> {
                        userToken = it
                        onPermissionStateChanged(isAvailable = true)
                    }
                }
            }
        }
    }

    override fun renderState(state: UiState) {
        // The cast throws if any UiState other than ProfileState arrives. A null error leaves the
        // view unchanged.
        with(state as ProfileState) {
            this.error?.let {
                showError(error = it)
                hideLoading()
            }
        }
    }

    public override fun redirectToHomeFragment() {
        lifecycleScope.launchWhenStarted {
            viewModel.redirectToHome()
        }
    }

    public override fun showWebView() {
        lifecycleScope.launchWhenStarted {
            (binding as InsuranceCompanyBinding).webView.show()
            // Loading is cleared after the web view is shown, and only once the fragment is
            // started.
            viewModel.setLoading(isLoading = false)
        }
    }

    public override fun showNetWordProblem() {
        lifecycleScope.launchWhenStarted {
            onPermissionStateChanged(isAvailable = true)
        }
    }

    fun provideLayoutId(): Int {
        return 0
    }

    public fun provideWebViewPosition(): Int {
        return webViewPosition
    }

    override fun getUserToken(): String? {
        return userToken
    }

    public override fun getTokenState(): TokenState {
        return webViewCallback
    }

    /**
     * Every call with true sets new refresh and retry listeners, replacing the earlier ones. False
     * does not show the web view again; showWebView does that once the page loads.
     */
    public fun onPermissionStateChanged(isAvailable: Boolean) {
        if (isAvailable) {
            viewModel.setLoading(isLoading = false)
            (binding as InsuranceCompanyBinding).webView.hide()

            ((binding as InsuranceCompanyBinding).connectionProblemView.swipeRefreshLayout as SwipeRefreshLayout)
                .setOnRefreshListener {
                    reloadAfterProblem()
                }

            (binding as InsuranceCompanyBinding).connectionProblemView.root.show()

            ((binding as InsuranceCompanyBinding).connectionProblemView.retryButton as MaterialButton)
                .setOnClickListener {
                    reloadAfterProblem()
                }
        } else {
            (binding as InsuranceCompanyBinding).connectionProblemView.root.hide()
        }
    }

    /**
     * Stops the refresh spinner, hides the panel, then reloads. Either profile may still be null
     * at this point.
     */
    private fun reloadAfterProblem() {
        ((binding as InsuranceCompanyBinding).connectionProblemView.swipeRefreshLayout as SwipeRefreshLayout)
            .isRefreshing = false
        onPermissionStateChanged(isAvailable = false)
        loadWebPage(ens = viewModel.profile.value, seller = viewModel.sellerProfile.value)
    }

    /**
     * Opens the url from the navigation arguments and loads the page with the given id
     * into the web view.
     */
    fun loadWebPage(ens: ProfileResponseEns? = null, seller: SellerProfileResponseEns? = null) {
        // When both url and id are present, the url is opened first and then the page with the id
        // is loaded.
        // Nothing is loaded from the navigation id when it is null.
        (args.url ?: args.id?.let { "$RATING_URL/$it" })?.let {
            // The url argument wins when it is present, and the id is then ignored. When there is
            // no url, id 42 gives RATING_URL followed by "/42". When both are null, nothing loads.
            // A call from a profile observer passes only that profile, so the other one is null.
            loadWebView(
                TAG, (binding as InsuranceCompanyBinding).webView, webViewCallback,
                if (isBazaryab()) "bazaryab" else "moshtari", viewModel.getUserToken(), ens, seller, it, this,
            )
        }
    }

    public companion object {
        const val DEFAULT_INDEX: Int = 0
        /**
         * Passed as the first argument to loadWebView.
         */
        private const val TAG = "InsuranceCompanyRatingFragment"
        /** A company's rating page by id (same web host as the insurance forms). */
        const val RATING_URL = "https://mobile.insurance.example/company-rating"
    }
}
