package com.obbelix.bimito.presentation.webView.rules

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.obbelix.bimito.databinding.InsuranceCompanyBinding
import com.obbelix.bimito.common.extensions.hide
import com.obbelix.bimito.common.extensions.show
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.common.webView.WebViewContract
import com.obbelix.bimito.presentation.base.BaseFragment
import com.obbelix.bimito.presentation.webView.RedirectToHome
import com.obbelix.bimito.presentation.webView.rules.RulesUiState

class RulesFragment : BaseFragment<InsuranceCompanyBinding, RulesUiState>(), WebViewContract.View {

    private var url: String? = null
    private var loggedIn: Boolean = false

    override val visibility = View.GONE

    override var title: String = "شرایط و قوانین"

    override val toolbarIconRes: Int
        get() = 0

    override val tokenState: WebViewContract.TokenState = object : WebViewContract.TokenState {

        override fun saveToken(accessToken: String) {
            lifecycleScope.d {
                viewModel.saveAccessToken(accessToken)
            }
        }

        override fun updateLogoutState(value: Boolean) {
            lifecycleScope.d {
                viewModel.updateLogOutState(value)
            }
        }

        // Always returns a non-null value, taken from the loggedIn field, which defaults to false.
        override fun isLoggedIn(): Boolean? {
            return loggedIn
        }

    }
    override fun showNetWordProblem() {
        lifecycleScope.c {
            setConnectionProblemVisible(true)
        }
    }

    override fun showWebView() {
        lifecycleScope.c {
            vBinding.webView.show()
            viewModel.dataLoading = false
        }
    }


    override val viewModel by viewModels<RulesViewModel>()

    override fun createBinding(): InsuranceCompanyBinding {
        return InsuranceCompanyBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.load()
        // The same StateObserver type serves both urlState and connectionProblem; each observe
        // call gets its own instance bound to viewLifecycleOwner.
        viewModel.urlState.observe(viewLifecycleOwner, StateObserver(this))
        viewModel.tokenLiveData.observe(viewLifecycleOwner, SaveTokenObserver(this))
        viewModel.connectionProblem.observe(viewLifecycleOwner, StateObserver(this))
        viewModel.logoutState.observe(viewLifecycleOwner, LogoutStateObserver(this))
    }

    override fun renderState(state: RulesUiState) {
    }

    private class StateObserver(
        private val fragment: RulesFragment
    ) : Observer<Event<UiState>> {
        override fun onChanged(value: Event<UiState>?) {
            // getContentIfNotHandled yields the content only once, so a re-delivered event, such
            // as on resubscribe after a configuration change, does not redirect again.
            value?.getContentIfNotHandled()?.let {
                fragment.onStateChanged(it)
            }
        }
    }

    private class SaveTokenObserver(
        private val fragment: RulesFragment
    ) : Observer<Event<UiState>> {
        override fun onChanged(value: Event<UiState>?) {
            value?.getContentIfNotHandled()?.let {
                fragment.onStateChanged(it)
            }
        }
    }

    private class LogoutStateObserver(
        private val fragment: RulesFragment
    ) : Observer<Event<UiState>> {
        override fun onChanged(value: Event<UiState>?) {
            value?.getContentIfNotHandled()?.let {
                fragment.onStateChanged(it)
            }
        }
    }

    /**
     * Only RedirectToHome is acted on; every other UiState from the three observed streams is
     * ignored here.
     */
    private fun onStateChanged(state: UiState) {
        when (state) {
            is RedirectToHome -> redirectToHomeFragment()
        }
    }

    /**
     * Returns null until url is assigned.
     */
    override fun getUrl(): String? {
        return this.url
    }

    override fun redirectToHomeFragment() {
        lifecycleScope.c {
            viewModel.dispatch(RedirectToHome(null))
        }
    }

    override fun setConnectionProblemVisible(visible: Boolean) {
        if (visible) {
            // Clearing the loading flag before hiding the web view keeps a failed load from
            // leaving the loading state set.
            viewModel.dataLoading = false
            vBinding.webView.hide()
            // Pull-to-refresh on the problem view reuses the retry button's click handler, so both
            // paths hide the view and reload the same way.
            vBinding.connectionProblemView.swipeRefresh.setOnRefreshListener {
                vBinding.connectionProblemView.retryButton.callOnClick()
            }
            vBinding.connectionProblemView.root.show()
            // The listener is reassigned on every call with visible set to true, so repeated
            // network errors replace the handler rather than stacking several.
            vBinding.connectionProblemView.retryButton.setOnClickListener {
                setConnectionProblemVisible(false)
                viewModel.load()
            }
        } else {
            vBinding.connectionProblemView.root.hide()
        }
    }

}
