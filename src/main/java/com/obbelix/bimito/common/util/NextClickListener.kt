/*
 * Moves the onboarding pager on by one page per click. Once the last page is showing, it asks the
 * fragment's view model to record onboarding and emit the app version.
 */
package com.obbelix.bimito.common.util

import android.view.View
import com.obbelix.bimito.databinding.FragmentOnboardingBinding
import com.obbelix.bimito.presentation.onboarding.OnboardingFragment
import com.obbelix.bimito.presentation.onboarding.OnboardingModel

/**
 * "Next" button of the onboarding pager: goes to the next page, and on the last page ends the
 * onboarding (marks it seen and goes on to the main screen).
 */
class NextClickListener(
    private val fragment: OnboardingFragment,
    private val pages: List<OnboardingModel>,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The binding is cast to the onboarding layout's type, and the cast throws if the fragment
        // holds another binding type.
        val pager = (fragment.viewBinding() as FragmentOnboardingBinding).onboardingPager
        // With 3 pages, items 0 and 1 move on, and item 2 (size - 1) takes the else branch. An
        // empty page list always takes the else branch.
        if (pager.currentItem < pages.size - 1) {
            pager.currentItem = pager.currentItem + 1
        } else {
            fragment.obtainViewModel().setOnboarding()
            fragment.obtainViewModel().emitAppVersion()
        }
    }
}
