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

/**
 * Web view screen for order tracking; its state callback is a no-op, so all behaviour comes from
 * the observers and contract callbacks below.
 */
class ReceiptTrackingFragment : BaseFragment<InsuranceCompanyBinding, ReceiptTrackingState>(), WebViewContract.View {

    private val viewModel by viewModels<ReceiptTrackingViewModel>()
    private var webUrl: String? = null
    private var retryCount = 8
    private val args: ReceiptTrackingArgs by navArgs()
    private var title = "پیگیری سفارش"

    override fun onStateChanged(state: ReceiptTrackingState) {

    }

    override fun getViewBinding(): InsuranceCompanyBinding {
        return InsuranceCompanyBinding.inflate(layoutInflater)
    }

    override fun getBaseViewModel(): BaseViewModel {
        return viewModel
    }

    override fun onViewCreatedWithArgs(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedWithArgs(view, savedInstanceState)
        viewModel.checkToken()
        // The second argument picks which callback an observer drives: 0 for logout state and
        // access token, 1 for the profile pair.
        viewModel.logoutState.observe(viewLifecycleOwner, StateObserver(this, 0))
        viewModel.accessToken.observe(viewLifecycleOwner, TokenObserver(this, 0))

        viewModel.profile.observe(viewLifecycleOwner, StateObserver(this, 1))
        viewModel.bazaryabProfile.observe(
            viewLifecycleOwner, TokenObserver(
                this, 1
            )
        )
    }

    override fun setTitle(title: String) {
        this.title = title
    }

    override fun redirectToHomeFragment() {
        // launchWhenStarted defers the navigation until the fragment is at least started, so an
        // action sent while stopped is not lost or run against a stopped view.
        lifecycleScope.launchWhenStarted {
            viewModel.sendAction(NavigateToHome(null))
        }
    }

    override fun getWebUrl() = webUrl

    override fun getTitle() = title

    override fun getRetryCount() = retryCount

    companion object {
        const val DEFAULT_ID: Int = 0
    }

    private var isLoggedOut = false

    /**
     * Token and logout updates wait for the resumed state before reaching the view model, so
     * callbacks arriving in the background are held, not dropped.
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
            // Reads the fragment's own flag; nothing shown here sets it, so it stays false unless
            // changed elsewhere.
            return this@ReceiptTrackingFragment.isLoggedOut
        }

    }

    override fun getTokenListener(): WebViewContract.TokenListener {
        return tokenState
    }

    override fun setConnectionProblemVisible(isVisible: Boolean) {
        if (isVisible) {
            // Loading is cleared before the error view appears so the spinner does not sit over
            // the retry screen.
            viewModel.setLoading(false)
            vBinding.webView.hide()
            // Both swipe-to-refresh and the retry button route back through this fragment as the
            // contract view.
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
        lifecycleScope.launchWhenStarted {
            setConnectionProblemVisible(true)
        }
    }

    override fun getLayoutId() = 0

    override fun showWebView() {
        lifecycleScope.launchWhenStarted {
            vBinding.webView.show()
            viewModel.setLoading(false)
        }
    }
}
