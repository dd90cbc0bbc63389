package com.obbelix.bimito.presentation.webView.myInsurance

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.obbelix.bimito.R
import com.obbelix.bimito.common.webView.WebViewContract
import com.obbelix.bimito.databinding.InsuranceCompanyBinding
import com.obbelix.bimito.common.extensions.gone
import com.obbelix.bimito.common.extensions.isBazaryab
import com.obbelix.bimito.common.extensions.isDisplayed
import com.obbelix.bimito.common.extensions.visible
import timber.log.Timber
import com.obbelix.bimito.presentation.webView.myInsurance.MyInsuresFragmentDirections.ActionToHome
import com.obbelix.bimito.common.AbstractWebViewFragment as BaseWebViewFragment
import com.obbelix.bimito.presentation.webView.myInsurance.MyInsuresViewState

class MyInsuresFragment : BaseWebViewFragment<InsuranceCompanyBinding, MyInsuresViewState>(), WebViewContract.View {

    /**
     * Chosen once when the fragment is constructed; the title observer may replace it later.
     */
    override var title: String = if (isBazaryab) "داشبورد" else "بیمه های من"
    override var subtitle: String? = null

    val viewModel by viewModels<MyInsuresViewModel>()
    private var loggedOut = false

    override val tokenState: WebViewContract.TokenListener = object : WebViewContract.TokenListener {
        override fun saveToken(accessToken: String) {
            // Deferred until resumed, so a token reported while the fragment is paused is saved
            // only after it resumes, and is dropped if the fragment is destroyed first.
            lifecycleScope.launchWhenResumed {
                viewModel.saveAccessToken(accessToken)
            }
        }

        override fun updateLogoutState(isLoggedOut: Boolean) {
            lifecycleScope.launchWhenResumed {
                viewModel.updateLogOutState(isLoggedOut)
            }
        }

        override fun getLogoutState(): Boolean? {
            // Always returns the local flag; nothing shown here sets it to true.
            return loggedOut
        }
    }

    override fun createBinding(): InsuranceCompanyBinding = InsuranceCompanyBinding.inflate(layoutInflater)

    override fun baseViewModel(): MyInsuresViewModel = viewModel

    override fun defaultId(): Int = DEFAULT_ID

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on first creation, so the profile is fetched again after
        // returning from another screen.
        if (isBazaryab) {
            viewModel.getBazaryabProfileRemote()
        } else {
            viewModel.getProfileRemote()
        }
    }

    override fun showConnectionProblem(isShow: Boolean) {
        if (isShow) {
            // Loading is cleared before the error view is shown, so a spinner is not left over it.
            viewModel.setLoading(false)
            vBinding.webView.apply { gone() }
            // A pull on the error view only hides it; it does not reload, unlike the retry button.
            vBinding.connectionProblemView.swipeRefreshLayout.setOnRefreshListener { showConnectionProblem(false) }

            vBinding.connectionProblemView.root.apply { visible() }
            vBinding.connectionProblemView.retryButton.setOnClickListener { viewModel.loadData() }
        } else {
            vBinding.connectionProblemView.root.apply { gone() }
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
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

        viewModel.messageLiveData.observe(viewLifecycleOwner) {
            Timber.e("text $it")
        }
    }

    override fun render(state: MyInsuresViewState) {}

    override fun redirectToHomeFragment() {
        lifecycleScope.launchWhenStarted {
            viewModel.navigate(ActionToHome(null))
        }
    }

    override fun showNetWordProblem() {
        lifecycleScope.launchWhenStarted {
            showConnectionProblem(true)
        }
    }

    override fun showWebView() {
        lifecycleScope.launchWhenStarted {
            vBinding.webView.visible()
            viewModel.setLoading(false)
        }
    }

    override fun onBackPress() {
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // While the web view is shown, its own history is used first
                if (vBinding.webView.isDisplayed()) {
                    webView?.let {
                        when {
                            it.canGoBack() -> it.goBack()
                            // When the page cannot go back and the previous destination is the
                            // mobile-entry screen, back is routed to the view model rather than
                            // popping to it.
                            navController.previousBackStackEntry?.destination?.id == R.id.enterMobileFragment -> viewModel.handleBackFromLogin()
                            else -> navController.popBackStack()
                        }
                    }
                } else when {
                    navController.currentDestination?.id == R.id.enterMobileFragment -> viewModel.handleBackFromLogin()
                    else -> navController.popBackStack()
                }
            }
        }
        // Registered with this fragment as lifecycle owner, so the callback is active only while
        // the fragment is at least started and is removed when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    companion object {
        const val DEFAULT_ID = 0
    }
}
