package com.obbelix.bimito.presentation.webView.generalFaq

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.databinding.InsuranceCompanyBinding
import com.obbelix.bimito.common.extensions.gone
import com.obbelix.bimito.common.extensions.visible
import com.obbelix.bimito.presentation.base.BaseFragment
import com.obbelix.bimito.presentation.webView.NavigateToHome
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.common.webView.TokenContract
import com.obbelix.bimito.presentation.base.BaseViewModel

class GeneralFaqFragment : BaseFragment(), TokenContract.View {

    // view model
    private val viewModelLazy: Lazy<GeneralFaqViewModel> = viewModels()
    private val viewModel: GeneralFaqViewModel get() = viewModelLazy.value

    // layout
    override fun getLayoutId(): Int = 8
    override fun createViewBinding(): ViewBinding =
        InsuranceCompanyBinding.inflate(layoutInflater)

    // token
    private var accessToken: String? = null
    override fun getAccessToken() = accessToken
    private var tokenListener: TokenContract.Listener = object : TokenContract.Listener {
        override fun saveToken(token: String) {
            // Deferred until RESUMED so the view model is only written while the fragment is in
            // the foreground; the call is queued, not dropped, if the token arrives earlier.
            lifecycleScope.launchWhenResumed {
                viewModel.saveAccessToken(token)
            }
        }
        override fun updateLogoutState(loggedOut: Boolean) {
            lifecycleScope.launchWhenResumed {
                viewModel.updateLogOutState(loggedOut)
            }
        }
        // Reads the field mirrored from hasBeenLogout, so it stays false until that LiveData first
        // emits after the view is created.
        override fun checkLoggedOut(): Boolean? = isLoggedOut
    }
    override fun getTokenListener(): TokenContract.Listener = tokenListener
    private var isLoggedOut: Boolean = false

    // title
    override var title: String = "سوالات متداول"
    override fun getMenuId(): Int = DEFAULT_FLAG

    // live data
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // check auth

        viewModel.checkAuthState()

        // These observers only mirror view-model values into fields that the token contract reads
        // back; the profile observers exist just to keep those LiveData active.
        viewModel.hasBeenLogout.observe(viewLifecycleOwner) { isLoggedOut = it }
        viewModel.token.observe(viewLifecycleOwner) { accessToken = it }
        viewModel.profile.observe(viewLifecycleOwner) { }
        viewModel.sellerProfile.observe(viewLifecycleOwner) { }
    }

    // ui state

    override fun onStateChanged(state: UiState) {
    }

    // ui handler

    override fun showConnectionProblem(show: Boolean) {
        if (show) {
            viewModel.setLoading(false)
            val b = (binding as InsuranceCompanyBinding)
            b.webView.gone()
            // Both refresh and retry re-run the shown branch, which keeps the problem view visible
            // and hides the web view again.
            b.connectionProblemView.swipeRefreshLayout.setOnRefreshListener { showConnectionProblem(true) }
            b.connectionProblemView.root.visible()
            b.connectionProblemView.retryButton.setOnClickListener { showConnectionProblem(true) }
        } else {
            (binding as InsuranceCompanyBinding).connectionProblemView.root.gone()
        }
    }

    override fun showWebView() {
        // Waits for STARTED so the binding is touched only while the view exists; calls made
        // earlier run once the fragment starts.
        lifecycleScope.launchWhenStarted {
            val b = (binding as InsuranceCompanyBinding)
            b.webView.visible()
            viewModel.setLoading(false)
        }
    }

    override fun showNetWordProblem() {
        lifecycleScope.launchWhenStarted { showConnectionProblem(true) }
    }

    // redirect

    override fun redirectToHomeFragment() {
        // Navigation goes through view-model state rather than directly, so the base fragment
        // handles it.
        lifecycleScope.launchWhenStarted { viewModel.setState(NavigateToHome(null)) }
    }

    override fun getViewModel(): BaseViewModel = viewModel

    // constants

    companion object {
        const val DEFAULT_FLAG = 0
    }

}
