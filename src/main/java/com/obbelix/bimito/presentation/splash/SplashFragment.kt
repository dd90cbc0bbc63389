/*
 * Runs the splash screen: fetches the app version once the device is online, then routes to
 * onboarding or the main screen. onResume calls checkConnectionAndFetchVersion, which either shows
 * a connection bottom sheet or asks the view model to fetch the version. renderState stores a
 * loaded version in mutableAppVersion and requests the onboarding flag and count. When the flag
 * arrives, the observer from initViews waits three seconds and sends one navigation event carrying
 * the version under "appVersionModel". A failed fetch only reveals the retry button.
 */
package com.obbelix.bimito.presentation.splash

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obbelix.bimito.R
import com.obbelix.bimito.databinding.BottomsheetConnectionBinding
import com.obbelix.bimito.databinding.FragmentSplashBinding
import com.obbelix.bimito.presentation.splash.WifiClickListener
import com.obbelix.bimito.presentation.splash.MobileNetClickListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.obbelix.bimito.common.util.RetryClickListener
import com.obbelix.bimito.presentation.base.BaseFragment
import com.obbelix.bimito.presentation.splash.NavigateToMainEvent
import com.obbelix.bimito.presentation.splash.NavigateToOnboardingEvent
import com.obbelix.bimito.presentation.splash.SplashState
import com.obbelix.bimito.common.extensions.appVersionName
import com.obbelix.bimito.common.extensions.isConnected
import com.obbelix.bimito.common.extensions.isVersionValid
import com.obbelix.bimito.common.extensions.register
import com.obbelix.bimito.common.extensions.show
import com.obbelix.bimito.common.extensions.unregister
import com.obbelix.bimito.presentation.base.UiState
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class SplashFragment : Hilt_SplashFragment() {
    override fun createBinding() = FragmentSplashBinding.inflate(layoutInflater)

    override val viewModel: SplashViewModel by viewModels()

    /**
     * Casts the base class binding to the type createBinding produces, so the splash views can be
     * reached with their own types.
     */
    override val vBinding: FragmentSplashBinding get() = super.vBinding as FragmentSplashBinding

    override fun renderState(state: UiState) {
        with(state as SplashState) {
            if (appVersion != null) {
                // The version is stored before the onboarding lookups start, because
                // navigateAfterSplash reads it once the flag is delivered, and onResume uses its
                // non-null value to skip further fetches.
                viewModel.mutableAppVersion.value = appVersion
                viewModel.getOnBoarding()
                viewModel.getOnBoardingCount()
            }
            if (error != null) {
                // An error state only shows the retry button and sets its listener; nothing else
                // on the screen changes.
                with(vBinding.retryButton) {
                    show()
                    setOnClickListener(RetryClickListener(this@SplashFragment))
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-checks on resume until a version has loaded, so returning from network settings triggers a new fetch.
        register()
        if (viewModel.mutableAppVersion.value == null) checkConnectionAndFetchVersion()
    }

    override fun onPause() {
        super.onPause()
        unregister()
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        vBinding.appVersion.text = requireContext().appVersionName
        val yekseda = getString(R.string.yekseda)
        val hamsedaYekseda = getString(R.string.hamseda_yekseda)
        val color = ContextCompat.getColor(requireContext(), R.color.color_4a4a4a)
        val hamsedaYeksedaView = vBinding.hamsedaYekseda
        // Colour the "yekseda" part inside the full text
        val start = hamsedaYekseda.indexOf(yekseda)
        val end = yekseda.length + start
        val spannable = SpannableString(hamsedaYekseda)
        spannable.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        hamsedaYeksedaView.text = spannable

        // Each flag emission launches its own coroutine in the fragment's lifecycleScope; because
        // the flag is requested only from renderState, this runs only after a version has loaded.
        viewModel.onBoarding.observe(viewLifecycleOwner) { onBoarding ->
            lifecycleScope.launch {
                navigateAfterSplash(onBoarding)
            }
        }
    }

    fun checkConnectionAndFetchVersion() {
        if (!requireActivity().isConnected) {
            // While offline, the bottom sheet's Wi-Fi and mobile data buttons each get a listener
            // holding the dialog and this fragment; this call starts no fetch.
            val dialog = BottomSheetDialog(requireActivity(), R.style.BottomSheetDialog)
            val bottomSheet = BottomsheetConnectionBinding.inflate(LayoutInflater.from(requireContext()))
            with(bottomSheet) {
                dialog.setContentView(root)
                dialog.show()
                wifiNet.setOnClickListener(WifiClickListener(dialog, this@SplashFragment))
                mobileNet.innerButton.setOnClickListener(MobileNetClickListener(dialog, this@SplashFragment))
            }
        } else {
            viewModel.appVersion()
        }
    }

    private suspend fun navigateAfterSplash(onBoardingSeen: Boolean) {
        // Holds the splash for three seconds after the flag arrives, before any navigation.
        delay(3000)
        // If isVersionValid rejects the stored version, neither event is sent and the splash stays
        // shown.
        if (isVersionValid(viewModel.mutableAppVersion.value)) {
            // Onboarding is shown at most twice while it has not been seen
            if (!onBoardingSeen && viewModel.onBoardingCount.value!! < 2) {
                viewModel.sendEvent(
                    NavigateToOnboardingEvent().apply {
                        this.args["appVersionModel"] = viewModel.mutableAppVersion.value
                    }
                )
                viewModel.setOnBoardingCount(viewModel.onBoardingCount.value!! + 1)
            } else {
                viewModel.sendEvent(
                    NavigateToMainEvent().apply {
                        this.args["appVersionModel"] = viewModel.mutableAppVersion.value
                    }
                )
            }
        }
    }

    companion object {
        const val DEFAULT_VISIBILITY = 0
    }

    override val statusBarVisibility: Int
        get() = View.GONE

    override val navBarVisibility: Int
        get() = View.GONE
}
