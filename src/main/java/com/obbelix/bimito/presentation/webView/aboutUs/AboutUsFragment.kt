package com.obbelix.bimito.presentation.webView.aboutUs

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.obbelix.bimito.common.extensions.hide
import com.obbelix.bimito.common.extensions.show
import com.obbelix.bimito.common.webView.TokenContract
import com.obbelix.bimito.databinding.InsuranceCompanyBinding
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.common.AbstractWebViewFragment as BaseWebViewFragment
import com.obbelix.bimito.presentation.base.UiState
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AboutUsFragment : BaseWebViewFragment<InsuranceCompanyBinding>(), TokenContract.Listener {

    private val viewModelLazy: AboutUsViewModel by viewModels()

    companion object {
        const val DEFAULT_CODE = 0
    }
    private var retryDelay = 8
    private var title = "درباره ما"

    private val tokenState = object : TokenContract.Callback {
        override fun saveToken(token: String) {
            // Saving waits until the fragment is resumed, so a token delivered while it is paused
            // is stored on return rather than dropped.
            lifecycleScope.launchWhenResumed {
                getAboutUsViewModel().saveAccessToken(token)
            }
        }

        override fun updateLogoutState(isLoggedOut: Boolean) {
            lifecycleScope.launchWhenResumed {
                getAboutUsViewModel().updateLogOutState(isLoggedOut)
            }
        }

        override fun isLoggedOut(): Boolean? {
            // Gives the last value from logoutStateLiveData, which stays false until that LiveData
            // first emits.
            return this@AboutUsFragment.isLoggedOut
        }

    }

    private var token: String? = null
    private var isLoggedOut: Boolean = false


    fun getAboutUsViewModel(): AboutUsViewModel = viewModelLazy

    override fun createViewBinding(): InsuranceCompanyBinding =
        InsuranceCompanyBinding.inflate(layoutInflater)

    override fun getViewModel(): BaseViewModel {
        return getAboutUsViewModel()
    }

    override fun setTitle(title: String) {
        this.title = title
    }

    override fun getRetryDelay(): Int {
        return retryDelay
    }

    override fun getTokenState(): TokenContract.Callback {
        return tokenState
    }

    override fun getTitle(): String {
        return this.title
    }

    override fun getToken(): String? {
        return token
    }

    override fun renderState(state: UiState) {
        val fragmentState = state as FragmentState
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The token is requested before the observers attach. LiveData hands its latest value to a
        // new observer, so an early result still reaches them.
        getAboutUsViewModel().getToken()

        with(getAboutUsViewModel()) {
            tokenLiveData.observe(viewLifecycleOwner) { token ->
                this@AboutUsFragment.token = token
            }

            marketerProfileLiveData.observe(viewLifecycleOwner) { profileModel ->
                if (profileModel != null) {
                    // Redirects home only when a profile arrives while this fragment holds no
                    // token yet.
                    if (token == null) this@AboutUsFragment.redirectToHomeFragment()
                }
            }

            logoutStateLiveData.observe(viewLifecycleOwner) { isLoggedOut ->
                this@AboutUsFragment.isLoggedOut = isLoggedOut
            }

            // Any profile emission ends loading and reveals the web view, whatever its value.
            profileLiveData.observe(viewLifecycleOwner){
                getAboutUsViewModel().setLoading(false)
                vBinding.webView.show()
            }

        }
    }

    override fun redirectToHomeFragment() {
        // Navigation is deferred until the fragment is started, so it never runs while stopped.
        lifecycleScope.launchWhenStarted {
            getAboutUsViewModel().redirectToHome()
        }

    }

    override fun showWebView() {
        lifecycleScope.launchWhenStarted {
            vBinding.webView.show()
            getAboutUsViewModel().setLoading(false)
        }
    }

    override fun showNetWordProblem() {
        lifecycleScope.launchWhenStarted {
            showConnectionProblemView(true)
        }
    }

    // Swaps the web view for the connection problem view, or hides that view again
    override fun showConnectionProblemView(isVisible: Boolean) {
        if (isVisible) {
            getAboutUsViewModel()?.setLoading(false)
            vBinding.webView.hide()
            // Swipe-to-refresh and the retry button both rerun getToken, restarting the whole
            // load.
            vBinding.connectionProblemView.swipeRefreshLayout.setOnRefreshListener {
                getAboutUsViewModel().getToken()
            }
            vBinding.connectionProblemView.root.show()
            vBinding.connectionProblemView.retryButton.setOnClickListener {
                getAboutUsViewModel().getToken()
            }
        } else {
            vBinding.connectionProblemView.root.hide()
        }
    }

    /**
     * Returns 0 as the layout id. The view itself comes from createViewBinding.
     */
    override fun getLayoutResId(): Int = DEFAULT_CODE
}
