/*
 * Shows the user's insurances page in a web view, or a seller dashboard when isBazaryab is true.
 * Each resume fetches the matching remote profile, and every profile or seller profile the view
 * model emits is handed to loadPage, which passes the token, role string, profile and URL to
 * loadWebView. The tokenState object lets loadWebView save a token or logout state through the
 * view model and read back the loggedOut flag. That flag mirrors logoutState. Observers are
 * registered in onViewCreated before loadData runs.
 */
package com.obbelix.bimito.presentation.webView.myInsurance

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.obbelix.bimito.common.PageListener
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.webView.TokenState
import dagger.hilt.android.AndroidEntryPoint
import com.obbelix.bimito.R
import com.obbelix.bimito.databinding.InsuranceCompanyBinding
import com.obbelix.bimito.common.extensions.gone
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerProfileResponseEns
import com.obbelix.bimito.domain.usecase.coreService.profile.model.ProfileResponseEns
import com.obbelix.bimito.common.extensions.isBazaryab
import com.obbelix.bimito.common.extensions.isDisplayed
import com.obbelix.bimito.common.extensions.visible
import android.util.Log
import com.obbelix.bimito.common.AbstractWebViewFragment

@AndroidEntryPoint(AbstractWebViewFragment::class)
class MyInsuresFragment : Hilt_MyInsuresFragment(), PageListener {

    /**
     * Starts from the role-based text set in onViewCreated and is later replaced by each
     * titleLiveData value.
     */
    override var title: String = ""
    var subtitle: String? = null

    override val viewModel: MyInsuresViewModel by viewModels()

    override val vBinding: InsuranceCompanyBinding get() = super.vBinding as InsuranceCompanyBinding
    /**
     * Mirror of logoutState; a null value counts as false.
     */
    private var loggedOut = false

    private val tokenState: TokenState = object : TokenState {
        override fun saveToken(accessToken: String) {
            // The save is deferred until the fragment is resumed, so a call made while it is
            // paused waits instead of running at once.
            lifecycleScope.launchWhenResumed {
                viewModel.saveAccessToken(accessToken)
            }
        }

        override fun updateLogoutState(isLoggedOut: Boolean) {
            lifecycleScope.launchWhenResumed {
                viewModel.updateLogOutState(isLoggedOut)
            }
        }

        // Although the type is nullable, this always returns the current mirrored flag and never
        // null.
        override fun isLoggedOut(): Boolean? {
            return loggedOut
        }
    }

    override fun createBinding(): InsuranceCompanyBinding = InsuranceCompanyBinding.inflate(layoutInflater)

    override fun getTokenState(): TokenState = tokenState

    override fun getUserToken(): String? = viewModel.userToken()

    /**
     * The endpoint follows isBazaryab, just as loadPage picks the URL, so the page is rebuilt when
     * the view model emits the new profile.
     */
    override fun onResume() {
        super.onResume()
        if (isBazaryab()) {
            viewModel.getBazaryabProfileRemote()
        } else {
            viewModel.getProfileRemote()
        }
    }

    /**
     * Hiding also stops the loading indicator and the web view. Swipe-to-refresh only hides the
     * error panel and does not reload. Only the retry button calls loadData again.
     */
    override fun showNoConnection(show: Boolean) {
        if (show) {
            viewModel.setLoading(false)
            vBinding.webView.apply { gone() }
            vBinding.connectionProblemView.swipeRefreshLayout.setOnRefreshListener { showNoConnection(false) }

            vBinding.connectionProblemView.root.apply { visible() }
            vBinding.connectionProblemView.retryButton.setOnClickListener { viewModel.loadData() }
        } else {
            vBinding.connectionProblemView.root.apply { gone() }
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        title = if (isBazaryab()) "داشبورد" else "بیمه های من"
        viewModel.isSeller = isBazaryab()
        // Comparing with true turns a null emission into false.
        viewModel.logoutState.observe(viewLifecycleOwner) { loggedOut = it == true }
        // Each emission supplies exactly one of the two profiles and passes null for the other.
        viewModel.profile.observe(viewLifecycleOwner) { loadPage(it, null) }
        viewModel.sellerProfile.observe(viewLifecycleOwner) { loadPage(null, it) }
        viewModel.loadData()

        viewModel.titleLiveData.observe(viewLifecycleOwner) {
            title = it
        }
        viewModel.webViewVisibleLiveData.observe(viewLifecycleOwner) {
            vBinding.webView.isVisible = it
        }

        viewModel.subtitleLiveData.observe(viewLifecycleOwner) {
            subtitle = it
        }

        // Messages are only logged and never shown to the user.
        viewModel.messageLiveData.observe(viewLifecycleOwner) {
            Log.e("MyInsuresFragment", "text $it")
        }
    }

    override fun renderState(state: UiState) {}

    /** Loads the user's insurances page (the seller's dashboard for a seller) with the cached profile. */
    private fun loadPage(profile: ProfileResponseEns?, sellerProfile: SellerProfileResponseEns?) {
        // The role string and URL both depend on isBazaryab. A null token is passed on as an empty
        // string.
        loadWebView(
            TAG, vBinding.webView, tokenState, if (isBazaryab()) "bazaryab" else "moshtari",
            viewModel.userToken().orEmpty(), profile, sellerProfile,
            if (isBazaryab()) SELLER_DASHBOARD_URL else MY_INSURES_URL, this
        )
    }

    override fun redirectToHomeFragment() {
        // Navigation waits until the fragment is at least started, so a call made while it is
        // stopped takes effect on return.
        lifecycleScope.launchWhenStarted {
            viewModel.navigate(MyInsuresFragmentDirections.actionGlobalHomeFragment())
        }
    }

    override fun showNetWordProblem() {
        lifecycleScope.launchWhenStarted {
            showNoConnection(true)
        }
    }

    override fun showWebView() {
        lifecycleScope.launchWhenStarted {
            vBinding.webView.visible()
            viewModel.setLoading(false)
        }
    }

    override fun registerBackCallback() {
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // While the web view is shown, its own history is used first
                if (vBinding.webView.isDisplayed()) {
                    webView?.let {
                        when {
                            it.canGoBack() -> it.goBack()
                            // If the web view has no history left and the screen below is
                            // enterMobileFragment, the view model handles back instead of popping
                            // to the login screen.
                            findNavController().previousBackStackEntry?.destination?.id == R.id.enterMobileFragment -> viewModel.handleBackFromLogin()
                            else -> findNavController().popBackStack()
                        }
                    }
                } else when {
                    // Unlike the web view branch, this one checks the current destination, not the
                    // previous entry.
                    findNavController().currentDestination?.id == R.id.enterMobileFragment -> viewModel.handleBackFromLogin()
                    else -> findNavController().popBackStack()
                }
            }
        }
        // Because the callback is tied to this fragment's lifecycle, it only intercepts back
        // presses while the fragment is started and is removed when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    companion object {
        const val DEFAULT_ID = 0
        private const val TAG = "MyInsuresFragment"
        /** The user's insurances page and the seller's dashboard (same web host as the insurance forms). */
        const val MY_INSURES_URL = "https://mobile.insurance.example/profile/my-insurances"
        const val SELLER_DASHBOARD_URL = "https://mobile.insurance.example/seller/dashboard"
    }
}
