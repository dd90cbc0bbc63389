/*
 * Builds one page view per onboarding model on demand and fills in its three titles and
 * description. The page's root view itself serves as the pager's key for that page.
 */
package com.obbelix.bimito.presentation.onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.obbelix.bimito.databinding.ItemOnboardingBinding

/**
 * Pages of the onboarding pager, one per [OnboardingModel], each with its three titles and
 * description.
 */
class OnboardingPagerAdapter(private val pages: List<OnboardingModel>) : PagerAdapter() {

    override fun getCount(): Int = pages.size

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = pages[position]
        // Inflated without attaching and then added by hand, because the pager expects
        // instantiateItem to add the page to the container itself.
        val binding = ItemOnboardingBinding.inflate(LayoutInflater.from(container.context), container, false)
        binding.yellowTitle.text = page.yellowTitle
        binding.blueTitle.text = page.blueTitle
        binding.grayTitle.text = page.grayTitle
        binding.description.text = page.description
        container.addView(binding.root)
        return binding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        // Removes the same root view that instantiateItem returned as the key.
        container.removeView(item as View)
    }
}
