/*
 * Shows one insurance product's web page inside a web view. It picks the page from the company id
 * in the navigation arguments and hands the user's or seller's profile and token to the inherited
 * loadWebView. On first creation, onViewCreated chains view model requests: the logout flag comes
 * first, then the profile, then the seller profile when isBazaryab() holds, and only the end of
 * that chain calls loadInsuranceUrl. webViewCallback is the shared bridge the page uses to save
 * tokens and to read or update isLoggedOut. Links from the page go through handleLink and
 * openLink, and connection failures swap the web view for a retry view.
 */
package com.obbelix.bimito.presentation.webView.insurances

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.obbelix.bimito.presentation.webView.insurances.WebViewBridge
import com.obbelix.bimito.R
import com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model.SellerProfileResponseEns
import com.obbelix.bimito.domain.usecase.coreService.profile.model.ProfileResponseEns
import com.obbelix.bimito.databinding.InsuranceCompanyBinding
import com.obbelix.bimito.common.extensions.dismissLoading
import com.obbelix.bimito.common.extensions.gone
import com.obbelix.bimito.common.extensions.isNullBundle
import com.obbelix.bimito.common.extensions.show
import com.obbelix.bimito.common.extensions.showError
import com.obbelix.bimito.common.AbstractWebViewFragment
import com.obbelix.bimito.presentation.webView.insurances.InsuranceTypesFragmentArgs as InsuranceTypesArgs
import com.obbelix.bimito.presentation.webView.insurances.InsuranceTypesUiState
import com.obbelix.bimito.presentation.webView.TokenState
import com.obbelix.bimito.presentation.webView.insurances.CallLink
import com.obbelix.bimito.presentation.webView.insurances.DeepLink
import com.obbelix.bimito.presentation.webView.insurances.UrlLink
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.webView.insurances.WebViewParams
import java.net.URLEncoder
import android.content.Intent
import android.net.Uri
import androidx.navigation.fragment.findNavController
import com.obbelix.bimito.common.extensions.isBazaryab
import dagger.hilt.android.AndroidEntryPoint

/**
 * With a base class given in the annotation, Hilt generates Hilt_InsuranceTypesFragment extending
 * AbstractWebViewFragment, so the inherited web view helpers such as loadWebView, setToolbarTitle
 * and vBinding come through that generated class.
 */
@AndroidEntryPoint(AbstractWebViewFragment::class)
class InsuranceTypesFragment : Hilt_InsuranceTypesFragment(), WebViewBridge.Host, WebViewBridge.Navigation {

    private val emptyString: String = ""
    val navArgs: InsuranceTypesArgs by navArgs()

    private lateinit var webViewBundle: Bundle

    /**
     * Not a page address: the profile observer sets it to "bazaryab" or "moshtari" by
     * isBazaryab(), and it is passed to loadWebView and returned by getWebViewUrl.
     */
    private var webViewUrl: String? = null
    /**
     * Written only by the hasBeenLoggedOut observer and read by webViewCallback.isLoggedOut(), so
     * the web page sees the flag the view model reported before any page load started.
     */
    private var isLoggedOut: Boolean = false

    override val baseViewModel: BaseViewModel<*>
        get() = viewModel

    override fun createBinding(): ViewBinding {
        return InsuranceCompanyBinding.inflate(layoutInflater)
    }

    override fun getPageType(): Int = 8
    override val viewModel : InsuranceTypesFragmentViewModel by viewModels()

    /**
     * The cast holds only because createBinding inflates an InsuranceCompanyBinding; changing
     * createBinding without this getter would throw ClassCastException on first access.
     */
    override val vBinding: InsuranceCompanyBinding get() = super.vBinding as InsuranceCompanyBinding
    private val binding get() = vBinding
    private var shouldRefresh = false
    /** The seller's cached profile, when the form is bought as a seller. */
    private var sellerProfile: SellerProfileResponseEns? = null

    override fun getTokenState(): TokenState = webViewCallback

    override fun getUserToken(): String? = viewModel.getUserTokenUseCase.perform()

    override fun showNoConnection(show: Boolean) = showConnectionProblem(show)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are wired and data requested only when isNullBundle() holds for the saved
        // state; otherwise the web view is restored from the bundle, the !! relying on it being
        // present there, and no profile request or page load is started.
        if (savedInstanceState.isNullBundle()) {
            viewModel.onArgumentsReceived(navArgs)
            // hasBeenLogout fills hasBeenLoggedOut, and that observer is what requests the
            // profile, so isLoggedOut is always set before the profile arrives and any page is
            // loaded; a null flag stops the chain.
            viewModel.hasBeenLogout()
            viewModel.getAdvertisingId()
            viewModel.hasBeenLoggedOut.observe(viewLifecycleOwner, Observer {
                it?.let { isLoggedOut ->
                    this.isLoggedOut = isLoggedOut
                    viewModel.getProfile()
                }
            })

            viewModel.profile.observe(viewLifecycleOwner, Observer {
                val profile = it
                profile ?: return@Observer
                // The same isBazaryab() check drives both the mode string and the branch below, so
                // a seller session always waits for the seller profile while any other session
                // loads at once.
                webViewUrl = if (isBazaryab()) "bazaryab" else "moshtari"
                when (if (isBazaryab()) 1 else 2) {
                    1 -> {
                        // Seller path: the page is not loaded here but by the sellerProfile
                        // observer, with a null user profile.
                        viewModel.getSellerProfile()

                    }
                    2 -> {
                        // Customer path: the page loads immediately with the user profile, and
                        // sellerProfile stays whatever it last held, null unless a seller profile
                        // arrived before.
                        loadInsuranceUrl(profile)
                    }

                    else -> {
                        viewModel.getSellerProfile()
                    }
                }
            } )

            viewModel.sellerProfile.observe(
                viewLifecycleOwner,
                Observer {
                    val data = it ?: return@Observer
                    // The seller profile must be cached before loading, because loadProfileUrl
                    // passes the field, not this local value, to loadWebView.
                    sellerProfile = data; loadInsuranceUrl(null)
                })

            viewModel.advertisingIdResult.observe(viewLifecycleOwner, Observer {
                if (it == null)
                    return@Observer
            })
        } else {
           binding.webView.restoreState(savedInstanceState!!)
        }
    }

    /**
     * Maps navArgs.company.id to a fixed product page and title; the advertising id is read from
     * viewModel.advertisingIdValue at call time, so it is whatever the view model holds when the
     * profile arrives.
     */
    fun loadInsuranceUrl(profile: ProfileResponseEns?) {
        val borderId = navArgs.company.id
        when (borderId) {
            THIRD_PARTY_INSURANCE_ID -> {
                val title = resources.getString(R.string.third_party_insurance)
                // Only this branch and the fallback set the toolbar title directly, and both pass
                // emptyTitle(); every other branch hands its title to loadWebView instead.
                setToolbarTitle(title)
                loadProfileUrl(
                    profile,
                    "https://mobile.insurance.example/car-insurance/third-party-insurance",
                    WebViewParams.emptyTitle(),
                    WebViewParams.defaultCategory(),
                    viewModel.advertisingIdValue
                )
            }

            BODY_INSURANCE_ID -> {
                val title = getString(R.string.body_insurance_title)
                loadProfileUrl(
                    profile,
                    "https://mobile.insurance.example/car-insurance/car-body-insurance",
                    title,
                    WebViewParams.defaultCategory(),
                    viewModel.advertisingIdValue
                )
            }

            MEDICAL_INSURANCE_ID -> {
                val title = getString(R.string.medical_insurance_title)
                loadProfileUrl(
                    profile,
                    "https://mobile.insurance.example/liability-insurance/medical-insurance",
                    title,
                    WebViewParams.defaultCategory(),
                    viewModel.advertisingIdValue
                )
            }

            TRIP_INSURANCE_ID -> {
                val title = getString(R.string.travel_insurance_title)
                loadProfileUrl(
                    profile,
                    "https://mobile.insurance.example/personal-insurance/travel-insurance",
                    title,
                    WebViewParams.defaultCategory(),
                    viewModel.advertisingIdValue
                )
            }

            HEALTH_INSURANCE_ID -> {
                val title = getString(R.string.health_insurance_title)
                loadProfileUrl(
                    profile,
                    "https://mobile.insurance.example/personal-insurance/health-insurance",
                    title,
                    WebViewParams.defaultCategory(),
                    viewModel.advertisingIdValue
                )
            }

            EARTHQUAKE_INSURANCE_ID -> {
                val title = getString(R.string.earthquack_insurance_title)
                loadProfileUrl(
                    profile,
                    "https://mobile.insurance.example/property-insurance/earthquake-insurance",
                    title,
                    WebViewParams.defaultCategory(),
                    viewModel.advertisingIdValue
                )
            }

            FIRE_INSURANCE_ID -> {
                val title = getString(R.string.fire_insurance_title)
                loadProfileUrl(
                    profile,
                    "https://mobile.insurance.example/property-insurance/fire-insurance",
                    title,
                    WebViewParams.defaultCategory(),
                    viewModel.advertisingIdValue
                )
            }

            CORPORATE_INSURANCE_ID -> {
                val title = getString(R.string.corporate_insurance_title)
                loadProfileUrl(
                    profile,
                    "https://mobile.insurance.example/corporate-insurance",
                    title,
                    WebViewParams.defaultCategory(),
                    viewModel.advertisingIdValue
                )
            }
            INDIVIDUAL_INSURANCE_ID -> {
                val title = getString(R.string.individual_insurance_title)
                loadProfileUrl(
                    profile,
                    "https://mobile.insurance.example/nano-product/individual-event",
                    title,
                    WebViewParams.defaultCategory(),
                    viewModel.advertisingIdValue
                )
            }
            MOTOR_INSURANCE_ID -> {
                val title = getString(R.string.motor_insurance_title)
                loadProfileUrl(
                    profile,
                    "https://mobile.insurance.example/motorcycle-insurance",
                    title,
                    WebViewParams.defaultCategory(),
                    viewModel.advertisingIdValue
                )
            }

            ELEVATOR_INSURANCE -> {
                val title = getString(R.string.elevator_insurance_title)
                loadProfileUrl(
                    profile,
                    "https://mobile.insurance.example/nano-product/elevator",
                    title,
                    WebViewParams.defaultCategory(),
                    viewModel.advertisingIdValue
                )
            }
            LIFE_INSURANCE -> {
                val title = getString(R.string.life_insurance_title)
                loadProfileUrl(
                    profile,
                    "https://mobile.insurance.example/personal-insurance/life-insurance",
                    title,
                    WebViewParams.defaultCategory(),
                    viewModel.advertisingIdValue
                )
            }
            else -> {
                // Any id not matched above opens the corporate page for that company, e.g. id 42
                // with title "A B" gives "...corporate-insurance?coID=42&coName=A+B", since
                // URLEncoder turns spaces into "+".
                setToolbarTitle(navArgs.company.title)
                loadProfileUrl(
                    profile,
                    "https://mobile.insurance.example/corporate-insurance?coID=" + borderId + "&coName=" + URLEncoder.encode(navArgs.company.title, "UTF-8"),
                    WebViewParams.emptyTitle(),
                    WebViewParams.defaultCategory(),
                    viewModel.advertisingIdValue
                )
            }
        }
    }
    /**
     * Forwards to the inherited loadWebView together with the bridge callbacks, the mode string,
     * the cached sellerProfile and this fragment as both host and navigation; a null token becomes
     * an empty string through orEmpty().
     */
    fun loadProfileUrl(
        profile: ProfileResponseEns?,
        url: String,
        title: String,
        category: String,
        advertisingId: String?
    ) {
        loadWebView(
            tag,
            binding.webView,
            webViewCallback,
            webViewUrl,
            viewModel.getUserTokenUseCase.perform().orEmpty(),
            profile,
            sellerProfile,
            url,
            this,
            this,
            title,
            category,
            advertisingId
        )


    }


    /**
     * Same as loadProfileUrl except that the user profile is always null and the given seller
     * profile is passed instead of the cached field.
     */
    fun loadSellerProfileUrl(
        profile: SellerProfileResponseEns,
        url: String,
        title: String,
        category: String,
        advertisingId: String?
    ) {
        loadWebView(
            tag,
            binding.webView,
            webViewCallback,
            webViewUrl,
            viewModel.getUserTokenUseCase.perform().orEmpty(),
            null,
            profile,
            url,
            this,
            this,
            title,
            category,
            advertisingId
        )
    }
    override fun renderState(state: UiState) {
        // Any other UiState type throws ClassCastException here; only the error is rendered, and
        // it also clears the loading indicator.
        state as InsuranceTypesUiState
        state.error?.let {
            showError(it)
            dismissLoading()
        }
    }

    /**
     * Token saves and logout updates wait in launchWhenResumed until the fragment is at least
     * RESUMED, so calls from the page while paused reach the view model only after it resumes.
     */
    private val webViewCallback = object : WebViewBridge.Callbacks {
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

        override fun isLoggedOut(): Boolean {
            return this@InsuranceTypesFragment.isLoggedOut
        }
    }


    override fun redirectToHomeFragment() {
        // launchWhenStarted holds the navigation until the fragment is at least STARTED, so a
        // redirect while stopped runs on return.
        lifecycleScope.launchWhenStarted {
            viewModel.navigate(InsuranceTypesFragmentDirections.actionGlobalHomeFragment())
        }
    }

    /**
     * A null link or a company id outside 1, 2, 3, 4, 6, 7 and 8 yields null and nothing opens;
     * e.g. id 8, which matches HEALTH_INSURANCE_ID, opens the dialler through CallLink.
     */
    override fun handleLink(linkAddress: String?) {
        (linkAddress?.let {
            when (navArgs.company.id) {
                8 -> CallLink(it)
                4 -> {
                    DeepLink(link = it, goBack = 1)
                }

                3 -> {
                    UrlLink(link = it, toBackStack = 0)
                }

                7 -> {
                    DeepLink(link = it, goBack = 0)
                }

                1 -> {
                    UrlLink(link = it, toBackStack = 2)
                }

                6 -> {
                    UrlLink(link = it, toBackStack = 1)
                }

                2 -> {
                    DeepLink(link = it, goBack = 2)
                }

                else -> null
            }
        })?.let { openLink(it) }
    }

    override var title: String = emptyString

    override fun getMenuRes(): Int = 0

    override fun getWebViewCallback(): WebViewBridge.Callbacks {
        return webViewCallback
    }

    override fun getWebViewUrl(): String? {
        return webViewUrl
    }

    override fun showWebView() {
        lifecycleScope.launchWhenStarted {
            binding.webView.show()
            // The loading indicator is cleared by replacing the whole ui state with a fresh
            // InsuranceTypesUiState.
            viewModel.uiState.value = InsuranceTypesUiState(loading = false)
        }
    }

    override fun showConnectionProblem(show: Boolean) {
        if (show) {
            viewModel?.let {
                viewModel.uiState.value = InsuranceTypesUiState(loading = false)
            }
            // The hide branch below only removes the problem view; the web view comes back only
            // through showWebView.
            binding.webView.gone()
            binding.connectionProblemView.swipeRefreshLayout.setOnRefreshListener {
                shouldRefresh = true
            }
            binding.connectionProblemView.root.show()
            binding.connectionProblemView.retryButton.setOnClickListener {
                // Retry asks the view model for the user token again rather than reloading the
                // page directly.
                viewModel.getUserToken()
            }
        } else
            binding.connectionProblemView.root.gone()
    }

    /** Opens [link]: the dialler for a call, this app for a deep link, else outside; then leaves its screens. */
    private fun openLink(link: InsuranceLink) {
        // Any "tel:" prefix is stripped and re-added, so both "tel:123" and "123" become
        // "tel:123".
        val intent = if (link is CallLink) Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + link.link.removePrefix("tel:")))
        else Intent(Intent.ACTION_VIEW, Uri.parse(link.link)).apply { if (link is DeepLink) setPackage(requireContext().packageName) }
        // runCatching swallows a failed launch, e.g. no app for the intent, and the back stack is
        // still popped popCount times after it.
        runCatching { startActivity(intent) }
        repeat(link.popCount) { findNavController().popBackStack() }
    }

    override fun showNetWordProblem() {

        // Deferred to STARTED, since showConnectionProblem touches the binding's views.
        lifecycleScope.launchWhenStarted {
            showConnectionProblem(true)
        }
    }


    override fun onPause() {
        super.onPause()
        // Keep the web view state so it can be restored later
        webViewBundle = Bundle()
        binding.webView.saveState(webViewBundle)
    }


    companion object {
        /**
         * Compared against navArgs.company.id in loadInsuranceUrl; handleLink matches the same ids
         * as raw numbers.
         */
        private const val THIRD_PARTY_INSURANCE_ID = 1
        private const val TRIP_INSURANCE_ID = 2
        private const val BODY_INSURANCE_ID = 3
        private const val MEDICAL_INSURANCE_ID = 4
        private const val MOTOR_INSURANCE_ID = 5
        private const val LIFE_INSURANCE = 6
        private const val FIRE_INSURANCE_ID = 7
        private const val HEALTH_INSURANCE_ID = 8
        private const val EARTHQUAKE_INSURANCE_ID = 9
        private const val CORPORATE_INSURANCE_ID = 10
        private const val ELEVATOR_INSURANCE = 11
        private const val INDIVIDUAL_INSURANCE_ID = 12

    }
}
