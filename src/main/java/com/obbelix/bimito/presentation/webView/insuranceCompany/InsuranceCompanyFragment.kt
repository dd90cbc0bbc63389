/*
 * Shows a web page whose link comes from navigation arguments, and loads it only after a user
 * profile arrives from the view model. initViews posts the navigation message, checks the logout
 * state, asks for a seller or customer profile depending on isBazaryab(), then registers four
 * observers. The profile observers capture the user token into webUrl and call loadWebView, which
 * passes the token, profile, link and tokenState to the base loader. Messages "logout" and
 * "userchanged" save the message as the access token, and the logout flag is mirrored into
 * isLoggedOut for tokenState to report.
 */
package com.obbelix.bimito.presentation.webView.insuranceCompany

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.obbelix.bimito.presentation.webView.TokenState
import com.obbelix.bimito.common.PageListener
import com.obbelix.bimito.common.extensions.isBazaryab
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerProfileResponseEns
import com.obbelix.bimito.common.AbstractWebViewFragment
import com.obbelix.bimito.domain.usecase.coreService.profile.model.ProfileResponseEns
import dagger.hilt.android.AndroidEntryPoint
import com.obbelix.bimito.databinding.InsuranceCompanyBinding
import com.obbelix.bimito.common.extensions.hide
import com.obbelix.bimito.common.extensions.hideDialog
import com.obbelix.bimito.common.extensions.show
import com.obbelix.bimito.common.extensions.showError
import com.obbelix.bimito.presentation.base.UiState

@AndroidEntryPoint(AbstractWebViewFragment::class)
class InsuranceCompanyFragment :
    Hilt_InsuranceCompanyFragment(),
    PageListener {
    /**
     * Supplies the message posted at start, item.header for the title, and item.link for the page.
     */
    private val navArgs by navArgs<InsuranceCompanyFragmentArgs>()
    override val viewModel: InsuranceCompanyViewModel by viewModels()

    var layoutResId: Int = 8

    private var initialTitle = ""

    override var title: String = initialTitle

    /**
     * Stays null until the first profile arrives, so getUserToken() returns null before then.
     */
    private var webUrl: String? = null
    private var isLoggedOut = false

    override fun showNetWordProblem() {
        // launchWhenStarted holds the block until the fragment is at least STARTED, so callbacks
        // made while it is stopped wait instead of touching views.
        lifecycleScope.launchWhenStarted {
            onPermissionStateChanged(isProblem = true)
        }
    }

    override fun showWebView() {
        lifecycleScope.launchWhenStarted {
            vBinding.webView.show()
            viewModel.setLoading(false)
        }
    }

    override fun createBinding(): InsuranceCompanyBinding =
        InsuranceCompanyBinding.inflate(layoutInflater)

    override val vBinding: InsuranceCompanyBinding get() = super.vBinding as InsuranceCompanyBinding

    /**
     * true shows the connection problem view and false only hides it.
     */
    override fun showNoConnection(show: Boolean) = onPermissionStateChanged(show)

    override fun initViews(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.initViews(view, savedInstanceState)
        viewModel.postMessage(navArgs.message)
        viewModel.hasBeenLogout()
        if (isBazaryab()) viewModel.getBazaryabProfile() else viewModel.getProfile()
        // Observers are registered after the requests. LiveData gives a new observer the latest
        // value once the owner is active, so a result set before this line is still delivered.
        viewModel.logoutState.observe(viewLifecycleOwner, LogoutStateObserver(this))
        viewModel.profile.observe(viewLifecycleOwner, ProfileObserver(this))
        viewModel.sellerProfile.observe(viewLifecycleOwner, SellerProfileObserver(this))
        viewModel.message.observe(viewLifecycleOwner, MessageObserver(this))
    }

    override fun renderState(state: UiState) {
        // Any other UiState subtype makes this cast throw. Only the error field is acted on.
        state as InsuranceCompanyUiState
        state.error?.let {
            showError(it)
            hideDialog()
        }
    }

    fun getToolbarMenuResId() = 0

    override fun redirectToHomeFragment() {
        lifecycleScope.launchWhenStarted {
            viewModel.navigate(InsuranceCompanyFragmentDirections.actionGlobalHomeFragment())
        }
    }

    override fun getUserToken() = webUrl


    /**
     * The listeners are set again on every call. Retry hides the problem view before asking again,
     * while pull-to-refresh only asks again.
     */
    fun onPermissionStateChanged(isProblem: Boolean) {
        if (isProblem) {
            viewModel.setLoading(false)
            vBinding.webView.hide()
            vBinding.connectionProblemView.swipeRefreshLayout.setOnRefreshListener {
                if (isBazaryab()) viewModel.getBazaryabProfile() else viewModel.getProfile()
            }
            vBinding.connectionProblemView.root.show()
            vBinding.connectionProblemView.retryButton.setOnClickListener {
                vBinding.connectionProblemView.root.hide()
                if (isBazaryab()) viewModel.getBazaryabProfile() else viewModel.getProfile()
            }
        } else
            vBinding.connectionProblemView.root.hide()
    }

    private fun loadWebView(profile: ProfileResponseEns?, sellerProfile: SellerProfileResponseEns? = null) {
        // A null header gives an empty title.
        title = navArgs.item.header.orEmpty()
        setToolbarTitle(title)
        // The nine-argument call resolves to the base class method, not to this two-parameter
        // method. The role string follows isBazaryab().
        this.loadWebView(
            TAG,
            vBinding.webView,
            tokenState,
            if (isBazaryab()) "bazaryab" else "moshtari",
            viewModel.getUserToken(),
            profile,
            sellerProfile,
            navArgs.item.link,
            this
        )
    }

    private fun hasBeenLogout(headerMessage: String) {
        // The logout message is saved as the access token, and then the logout flag is cleared, in
        // that order within one coroutine.
        lifecycleScope.launchWhenStarted {
            viewModel.saveAccessToken(headerMessage)
            viewModel.updateLogOutState(false)
        }
    }

    private fun updateLogoutState(logoutState: Boolean) {
        // The stored flag is the observed value, and isLoggedOut in the token
        // listener reports this stored flag.
        isLoggedOut = logoutState
    }

    override fun getTokenState() = tokenState

    /**
     * The base loader gets this object through loadWebView and getTokenState. Its writes wait
     * until the fragment is RESUMED, so calls made while paused run after it resumes.
     * isLoggedOut() reads the fragment field directly.
     */
    private var tokenState = object : TokenState {
        override fun saveToken(accessToken: String) {
            lifecycleScope.launchWhenResumed {
                viewModel.saveAccessToken(accessToken)
            }
        }

        override fun updateLogoutState(isLoggedOut: Boolean) {
            lifecycleScope.launchWhenResumed {
                viewModel.updateLogOutState(isLoggedOut)
            }
        }

        override fun isLoggedOut() = isLoggedOut
    }

    internal class ProfileObserver(
        private val fragment: InsuranceCompanyFragment
    ) : Observer<ProfileResponseEns?> {

        override fun onChanged(profile: ProfileResponseEns?) {
            // A null profile is ignored, so nothing loads until a real value is emitted.
            profile?.let {
                with(fragment) {
                    webUrl = viewModel.getUserToken()
                    // Customers always load the page here; for sellers a blank or null header
                    // skips loading, so only the seller profile observer can load the page.
                    if (!isBazaryab() || !navArgs.item.header.isNullOrBlank()) {
                        loadWebView(it)
                    }
                }
            }
        }
    }

    internal class SellerProfileObserver(
        private val fragment: InsuranceCompanyFragment
    ) : Observer<SellerProfileResponseEns?> {

        override fun onChanged(resource: SellerProfileResponseEns?) {
            // Any non-null value takes the first branch. A null value turns loading on and waits
            // for the next emission.
            when (resource) {
                is SellerProfileResponseEns -> {
                    with(fragment) {
                        resource.let {
                            webUrl = viewModel.getUserToken()
                            // No customer profile is passed, only the seller profile.
                            loadWebView(null, it)
                        }
                    }
                }

                else -> {
                    with(fragment) {
                        viewModel.setLoading(true)
                    }
                }
            }
        }

    }

    internal class MessageObserver(
        private val fragment: InsuranceCompanyFragment
    ) : Observer<String?> {
        override fun onChanged(value: String?) {
            value?.let { message ->
                with(fragment) {
                    // Matching ignores case, so "LOGOUT" also triggers the logout path.
                    // "userchanged" saves the message but leaves the logout flag unchanged.
                    if (message.lowercase().equals("logout") == true) {
                        hasBeenLogout(message)
                    } else if (message.lowercase().equals("userchanged") == true) {
                        viewModel.saveAccessToken(message)
                    }
                }
            }
        }
    }

    internal class LogoutStateObserver(
        private val fragment: InsuranceCompanyFragment
    ) : Observer<Boolean> {
        override fun onChanged(logoutState: Boolean) {
            // Every emitted value, true or false, overwrites the stored flag.
            logoutState.let {
                fragment.updateLogoutState(it)
            }
        }
    }


    companion object {
        private const val DEFAULT_INDEX = 0
        private const val TAG = "InsuranceCompanyFragment"
    }
}
