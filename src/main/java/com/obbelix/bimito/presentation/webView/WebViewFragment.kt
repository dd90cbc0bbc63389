/*
 * Hosts a generic web page. initViews calls WebViewViewModel.load, which reads the logout state
 * and a cached profile and publishes PageData; each PageData triggers loadWebView with the
 * arguments, the token and the profile. The page reports back in two ways: through the
 * PageListener and ProfileListener callbacks, which toggle the web view, the loading indicator and
 * the connection-problem view, and through tokenState, which forwards token calls to the view
 * model.
 */
package com.obbelix.bimito.presentation.webView

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.obbelix.bimito.R
import com.obbelix.bimito.common.AbstractWebViewFragment
import com.obbelix.bimito.common.PageListener
import com.obbelix.bimito.common.ProfileListener
import com.obbelix.bimito.common.extensions.gone
import com.obbelix.bimito.common.extensions.isBazaryab
import com.obbelix.bimito.common.extensions.visible
import com.obbelix.bimito.databinding.InsuranceCompanyBinding
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.base.ViewState
import dagger.hilt.android.AndroidEntryPoint

/**
 * A web page opened from the app (home banners): loads the `url` argument with the user's token
 * and cached profile, shows `title` in the toolbar and passes `state` to the page as its source.
 * With `isRedirect`, links the page hands to the app open outside it.
 */
@AndroidEntryPoint(AbstractWebViewFragment::class)
class WebViewFragment : Hilt_WebViewFragment(), PageListener, ProfileListener {

    override val viewModel: WebViewViewModel by viewModels()

    /**
     * Lazy so the arguments are read only once the fragment is in use; reading them at
     * construction would make requireArguments throw.
     */
    private val args by lazy { WebViewFragmentArgs.fromBundle(requireArguments()) }

    override val vBinding: InsuranceCompanyBinding get() = super.vBinding as InsuranceCompanyBinding

    override fun createBinding() = InsuranceCompanyBinding.inflate(layoutInflater)

    /**
     * One instance is handed both to loadWebView and to getTokenState, so the page and the base
     * fragment share one bridge.
     */
    private val tokenState = object : TokenState {
        override fun saveToken(accessToken: String) = viewModel.saveAccessToken(accessToken)
        override fun updateLogoutState(isLoggedOut: Boolean) = viewModel.updateLogOutState(isLoggedOut)
        override fun isLoggedOut(): Boolean = viewModel.isLoggedOut
    }

    override fun getTokenState(): TokenState = tokenState

    /**
     * An empty stored token is reported as null.
     */
    override fun getUserToken(): String? = viewModel.userToken().ifEmpty { null }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        title = args.title.orEmpty()
        // Each published PageData, including the ones a retry produces, loads the page again.
        viewModel.pageData.observe(viewLifecycleOwner) { loadPage(it) }
        viewModel.load(isBazaryab())
    }

    private fun loadPage(data: WebViewViewModel.PageData) {
        // The user type string follows isBazaryab, the same flag given to load as isSeller, so
        // sellers get the seller profile and everyone else the customer profile.
        loadWebView(
            args.state, vBinding.webView, tokenState,
            if (isBazaryab()) "bazaryab" else "moshtari",
            viewModel.userToken(), data.profile, data.sellerProfile,
            args.url, this, this
        )
    }

    override fun renderState(state: UiState) {
        // The view model's state type is ViewState, so the cast holds for the states it emits.
        state as ViewState
        if (state.loading) vBinding.loading.visible() else vBinding.loading.gone()
    }

    override fun showNoConnection(show: Boolean) {
        if (show) {
            // Clears loading so the indicator does not stay over the problem view.
            viewModel.setLoading(false)
            vBinding.webView.gone()
            vBinding.connectionProblemView.root.visible()
            // Both the swipe and the retry button rerun load, which publishes fresh PageData and
            // reloads the page.
            vBinding.connectionProblemView.swipeRefreshLayout.setOnRefreshListener { retry() }
            vBinding.connectionProblemView.retryButton.setOnClickListener { retry() }
        } else {
            vBinding.connectionProblemView.root.gone()
            // Stops the swipe spinner once the connection view is hidden.
            vBinding.connectionProblemView.swipeRefreshLayout.isRefreshing = false
        }
    }

    private fun retry() {
        viewModel.load(isBazaryab())
    }

    override fun showWebView() {
        // launchWhenStarted defers these view changes until the fragment is at least started,
        // since page callbacks can arrive while it is stopped.
        lifecycleScope.launchWhenStarted {
            vBinding.webView.visible()
            viewModel.setLoading(false)
        }
    }

    override fun showNetWordProblem() {
        lifecycleScope.launchWhenStarted { showNoConnection(true) }
    }

    override fun redirectToHomeFragment() {
        lifecycleScope.launchWhenStarted { viewModel.navigate(WebViewFragmentDirections.actionGlobalHomeFragment()) }
    }

    override fun handleLink(linkAddress: String?) {
        val link = linkAddress ?: return
        // Links open through ACTION_VIEW outside the app when the screen was opened with
        // isRedirect or when they don't start with http; otherwise, for example, an https link
        // loads in this web view. runCatching drops failures such as no app handling the link.
        if (args.isRedirect || !link.startsWith("http")) {
            runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link))) }
        } else {
            vBinding.webView.loadUrl(link)
        }
    }
}
