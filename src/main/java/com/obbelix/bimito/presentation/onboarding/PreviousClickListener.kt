/*
 * Moves the onboarding pager back one page.
 */
package com.obbelix.bimito.presentation.onboarding

import android.view.View
import com.obbelix.bimito.databinding.FragmentOnboardingBinding

/**
 * "Previous" button of the onboarding pager: goes back one page.
 */
class PreviousClickListener(private val fragment: OnboardingFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val pager = (fragment.viewBinding() as FragmentOnboardingBinding).onboardingPager
        // On the first page, index 0, the click does nothing. From page 2, it moves to page 1.
        if (pager.currentItem > 0) {
            pager.currentItem = pager.currentItem - 1
        }
    }
}
