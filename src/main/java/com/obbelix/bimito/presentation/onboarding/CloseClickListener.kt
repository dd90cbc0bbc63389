/*
 * Ends onboarding from the close button by calling setOnboarding and then emitAppVersion on the
 * fragment's view model.
 */
package com.obbelix.bimito.presentation.onboarding

import android.view.View

/**
 * "Close" button of the onboarding pager: skips the remaining [pages], marks the onboarding seen
 * and goes on to the main screen.
 */
class CloseClickListener(
    private val fragment: OnboardingFragment,
    private val pages: List<OnboardingModel>,
) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.obtainViewModel().setOnboarding()
        fragment.obtainViewModel().emitAppVersion()
    }
}
