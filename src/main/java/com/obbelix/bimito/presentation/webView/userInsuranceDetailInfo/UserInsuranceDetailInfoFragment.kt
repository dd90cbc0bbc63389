/*
 * Shows an insurance detail page in a web view and keeps the web view's login state in step with
 * the view model. On setup it hands the navigation args to the view model, then opens the web view
 * whenever a profile, seller profile or full url is emitted. Each opening passes the user token,
 * the tokenState callbacks and this fragment as host. tokenState relays token saves and logout
 * changes from the web view to the view model. On stop, and on retry from the connection problem
 * view, the profile is fetched again through provider.
 */
package com.obbelix.bimito.presentation.webView.userInsuranceDetailInfo

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.obbelix.bimito.common.AbstractWebViewFragment
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.common.extensions.hide
import com.obbelix.bimito.common.extensions.hideLoading
import com.obbelix.bimito.common.extensions.isBazaryabUser
import com.obbelix.bimito.common.extensions.show
import com.obbelix.bimito.common.extensions.showError
import com.obbelix.bimito.common.webView.WebViewContract
import com.obbelix.bimito.databinding.InsuranceCompanyBinding
import com.obbelix.bimito.domain.usecase.coreService.profile.model.ProfileResponseEns
import dagger.hilt.android.AndroidEntryPoint
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerProfileResponseEns

/**
 * Hilt injects through the Hilt_UserInsuranceDetailInfoFragment superclass, which extends the
 * AbstractWebViewFragment named in the annotation.
 */
@AndroidEntryPoint(AbstractWebViewFragment::class)
class UserInsuranceDetailInfoFragment : Hilt_UserInsuranceDetailInfoFragment(), WebViewContract.Host {

    private val navArgs: UserInsuranceDetailInfoFragmentArgs by navArgs()
    /**
     * Passed to the web view as its source url; nothing in this fragment fills it, so it stays
     * null.
     */
    private var sourceUrl: String? = null
    override val viewModel: UserInsuranceDetailInfoViewModel by viewModels()
    override val specificErrorType: Int = 8
    override var accessToken: String = ""
    private var loggedOut = false

    private val tokenState = object : WebViewContract.TokenState {
        override fun saveToken(accessToken: String) {
            // The save is held back until the fragment is resumed, so a token reported while
            // paused is stored only on return.
            lifecycleScope.launchWhenResumed {
                viewModel.saveAccessToken(accessToken)
            }
        }

        override fun updateLogoutState(loggedOut: Boolean) {
            // The field is set at once, so getLoggedOut answers correctly before the deferred view
            // model update has run.
            this@UserInsuranceDetailInfoFragment.loggedOut = loggedOut
            lifecycleScope.launchWhenResumed {
                viewModel.updateLogOutState(loggedOut)
            }
        }

        // Returns the field of the fragment, which updateLogoutState and the logoutState
        // observer keep current.
        override fun getLoggedOut(): Boolean? {
            return loggedOut
        }

    }

    override fun onStop() {
        super.onStop()
        // Fetching the profile again on stop means a fresh profile emission can reopen the page
        // through the profile observers.
        provider()
    }

    /**
     * Sellers use getBazaryabProfileRemote and everyone else uses getProfileRemote; isBazaryabUser
     * decides which.
     */
    private fun provider() {
        if (isBazaryabUser()) {
            viewModel.getBazaryabProfileRemote()
        } else viewModel.getProfileRemote()
    }

    override fun getViewBinding(): InsuranceCompanyBinding {
        // Binds the view that already exists, so it must run after the view is created, or
        // requireView throws.
        return InsuranceCompanyBinding.bind(requireView())
    }

    override fun createBinding(): InsuranceCompanyBinding = InsuranceCompanyBinding.inflate(layoutInflater)

    override val vBinding: InsuranceCompanyBinding get() = super.vBinding as InsuranceCompanyBinding

    override fun showNoConnection(show: Boolean) = onPermissionStateChanged(show)

    override fun provideViewModel(): BaseViewModel<*> {
        return viewModel
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        // The args go to the view model first, before the logout check and the profile reads.
        viewModel.initViewModel(navArgs)
        viewModel.hasBeenLogout()
        // Without a full url the page is built from the relative path once the cached profile is read.
        if (navArgs.url == null) { if (isBazaryabUser()) viewModel.getBazaryabProfile() else viewModel.getProfile() }
        viewModel.logoutState.observe(viewLifecycleOwner) {
            // Both null and false count as not logged out.
            loggedOut = it == true
        }
        // Every non-null emission calls openWebView again, so a later profile value reloads the
        // page.
        viewModel.profile.observe(viewLifecycleOwner) {
            if (it != null)
                openWebView(it)
        }
        viewModel.sellerProfile.observe(viewLifecycleOwner) {
            if (it != null)
                openWebView(it)
        }
        viewModel.url.observe(viewLifecycleOwner) {
            if (it != null)
                openWebView(it)
        }
    }

    override fun renderState(state: UiState) {
        // The cast throws if the base class ever passes a state of another type.
        state as UserInsuranceDetailInfoState
        state.errorState?.let {
            // Only the error state is handled: it shows the error and hides the loading indicator.
            showError(it)
            hideLoading()
        }

    }

    /**
     * Returns the user token from the user token use case, the same one given to the web view.
     */
    override fun getUserToken(): String? {
        return viewModel.getUserTokenUseCase.perform()
    }

    override fun redirectToHomeFragment() {
        // Navigation is posted only once the fragment is started, so a request made earlier waits.
        lifecycleScope.launchWhenStarted {
            viewModel.postIntent(
                InsuranceCompanyIntent.NavigateToHomePage(null)
            )
        }
    }

    override fun getTokenState(): WebViewContract.TokenState {
        return tokenState
    }

    fun openWebView(model: ProfileResponseEns?, sellerModel: SellerProfileResponseEns? = null) {
        setToolbarTitle(navArgs.insuranceType)
        val webViewUrl = "https://mobile.azki.com/" + navArgs.relativePath
        openWebView(
            userType,
            vBinding.webView,
            tokenState,
            sourceUrl,
            viewModel.getUserTokenUseCase.perform(),
            model,
            sellerModel,
            webViewUrl,
            this
        )
    }

    /** A seller's profile opens the page the same way. */
    private fun openWebView(model: SellerProfileResponseEns) = openWebView(null, model)

    /** A page given by its full address (the `url` argument). */
    private fun openWebView(url: String) = openWebView(
        userType, vBinding.webView, tokenState, sourceUrl, viewModel.getUserTokenUseCase.perform(), null, null, url, this
    )

    override fun showNetWordProblem() {
        lifecycleScope.launchWhenStarted {
            onPermissionStateChanged(true)
        }
    }

    override fun showWebView() {
        lifecycleScope.launchWhenStarted {
            vBinding.webView.show()
            viewModel.setLoading(false)
        }
    }

    /**
     * When there is a problem, the swipe and the retry button both call provider. The listeners
     * are set again on each call, replacing the earlier ones. Once the connection is back, only
     * the problem view is hidden. The web view is shown again later through showWebView.
     */
    override fun onPermissionStateChanged(hasProblem: Boolean) {
        if (hasProblem) {
            viewModel.setLoading(false)
            vBinding.webView.hide()
            vBinding.connectionProblemView.swipeRefreshLayout.setOnRefreshListener {
                provider()
            }
            vBinding.connectionProblemView.root.show()
            vBinding.connectionProblemView.retryButton.setOnClickListener {
                provider()
            }
        } else {
            vBinding.connectionProblemView.root.hide()
        }
    }

    fun getTitleResId(): Int {
        return 0
    }
}
