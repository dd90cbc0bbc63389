/*
 * Shows a transactions web page in a WebView and drives its loading through a chain of LiveData
 * observers. checkLogin starts the chain, and each token emission calls loadProfile, which fetches
 * the seller or customer profile. Either profile arriving then calls loadPage, which loads the web
 * view with the token and both profiles. tokenCallback passes token saves and logout changes from
 * the page back to the view model. On a connection problem, the web view is swapped for a retry
 * view that reloads the page.
 */
package com.obbelix.bimito.presentation.webView.transaction

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.common.extensions.hide
import com.obbelix.bimito.common.extensions.isBazaryab
import com.obbelix.bimito.common.extensions.show
import com.obbelix.bimito.common.AbstractWebViewFragment
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.webView.TokenState
import com.obbelix.bimito.databinding.InsuranceCompanyBinding
import com.obbelix.bimito.common.PageListener
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AbstractWebViewFragment::class)
class TransactionFragment : Hilt_TransactionFragment(), PageListener {

    override val viewModel: TransactionViewModel by viewModels()
    /**
     * Holds the negation of logoutStateLiveData. It stays false until the first emission, so
     * isLoggedOut reports true before then.
     */
    private var loggedIn = false

    override var title: String = "\u062a\u0631\u0627\u06a9\u0646\u0634 \u0647\u0627\u06cc \u0645\u0646"

    /**
     * Given both to getTokenState and to loadWebView. Its view-model writes go through
     * launchWhenResumed, so a call that arrives while the fragment is paused waits until it
     * resumes.
     */
    private val tokenCallback = object : TokenState {
        override fun saveToken(accessToken: String) {
            lifecycleScope.launchWhenResumed {
                viewModel.saveAccessToken(accessToken)
            }
        }

        override fun updateLogoutState(isLogOut: Boolean) {
            lifecycleScope.launchWhenResumed {
                viewModel.updateLogOutState(isLogOut)
            }
        }

        override fun isLoggedOut() = !loggedIn
    }

    override fun createBinding(): ViewBinding = InsuranceCompanyBinding.inflate(layoutInflater)

    fun getBaseViewModel(): BaseViewModel<*> {
        return viewModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // checkLogin runs before the observers are registered, but LiveData hands its latest value
        // to an observer once it becomes active, so an early result still reaches them.
        viewModel.checkLogin()
        viewModel.logoutStateLiveData.observe(viewLifecycleOwner) { isLogOut -> loggedIn = !isLogOut }
        viewModel.tokenLiveData.observe(viewLifecycleOwner) { loadProfile() }
        // Both profile streams call loadPage, so whichever profile arrives triggers a page load.
        viewModel.profileLiveData.observe(viewLifecycleOwner) { loadPage() }
        viewModel.sellerProfileLiveData.observe(viewLifecycleOwner) { loadPage() }
    }

    override fun renderState(state: UiState) {}

    fun loadProfile() {
        // The same isBazaryab check also picks the role string in loadPage, so the profile fetched
        // and the role sent always match.
        if (isBazaryab()) viewModel.getBazaryabProfileRemote()
        else viewModel.getProfileRemote()
    }

    /**
     * True stops the loading indicator, hides the web view and wires both swipe-refresh and retry
     * to reload with loading on. False only hides the problem view, and the web view comes back
     * through showWebView.
     */
    fun setConnectionProblemVisible(visible: Boolean) {
        if (visible) {
            viewModel.setLoading(false)
            val binding = (binding() as InsuranceCompanyBinding)
            binding.webView.hide()
            binding.connectionProblemView.swipeRefreshLayout.setOnRefreshListener {
                viewModel.setLoading(true)
                loadPage()
            }
            binding.connectionProblemView.root.show()
            binding.connectionProblemView.retryButton.setOnClickListener { view ->
                viewModel.setLoading(true)
                loadPage()
            }
        } else {
            val binding = (binding() as InsuranceCompanyBinding)
            binding.connectionProblemView.root.hide()
        }
    }

    override fun showNetWordProblem() {
        // launchWhenStarted holds the view changes until the fragment is at least started.
        lifecycleScope.launchWhenStarted {
            setConnectionProblemVisible(true)
        }
    }

    override fun showWebView() {
        lifecycleScope.launchWhenStarted {
            val binding = (binding() as InsuranceCompanyBinding)
            binding.webView.show()
            viewModel.setLoading(false)
        }
    }

    fun getErrorLayoutId() = 8

    fun getMenuId() = DEFAULT_STATE

    fun getUrl(): String? = null

    override fun getTokenState(): TokenState {
        return tokenCallback
    }

    private fun binding() = vBinding

    /**
     * An empty token becomes null, so callers treat it as absent.
     */
    override fun getUserToken(): String? = viewModel.getUserToken().ifEmpty { null }

    override fun showNoConnection(show: Boolean) = setConnectionProblemVisible(show)

    /** Loads the user's transactions page (the seller's for a seller) with the profile read last. */
    private fun loadPage() {
        // The profile values are read from LiveData when the call is made and can be null if that
        // stream has not emitted yet.
        loadWebView(
            TAG, (binding() as InsuranceCompanyBinding).webView, tokenCallback, if (isBazaryab()) "bazaryab" else "moshtari",
            viewModel.getUserToken(), viewModel.profileLiveData.value, viewModel.sellerProfileLiveData.value,
            TRANSACTIONS_URL, this
        )
    }

    override fun redirectToHomeFragment() {
        // Navigation waits until the fragment is started, the same as the other callbacks from the
        // web view.
        lifecycleScope.launchWhenStarted {
            viewModel.redirectToHome()
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
        private const val TAG = "TransactionFragment"
        /** The user's transactions page (same web host as the insurance forms). */
        const val TRANSACTIONS_URL = "https://mobile.insurance.example/profile/transactions"
    }
}
