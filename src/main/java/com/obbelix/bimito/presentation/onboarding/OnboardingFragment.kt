/*
 * Shows the onboarding pager. Pages are parsed from a JSON raw file into OnboardingModel items,
 * which feed the pager adapter and the next and close click listeners. A page-change listener
 * switches the previous and next buttons between first, middle and last-page looks. The app
 * version navigation argument is copied into OnboardingViewModel before the pages load, and
 * ContextUtils.attach and detach bracket the started lifecycle.
 */
package com.obbelix.bimito.presentation.onboarding

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.obbelix.bimito.common.util.NextClickListener
import com.obbelix.bimito.presentation.onboarding.PreviousClickListener
import com.obbelix.bimito.R
import com.obbelix.bimito.databinding.FragmentOnboardingBinding
import com.obbelix.bimito.presentation.onboarding.CloseClickListener
import com.obbelix.bimito.presentation.base.BaseFragment
import com.obbelix.bimito.presentation.onboarding.OnboardingFragmentArgs
import com.obbelix.bimito.presentation.onboarding.OnboardingPagerAdapter
import com.obbelix.bimito.presentation.onboarding.OnboardingState
import org.json.JSONArray
import org.json.JSONException
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.common.util.ContextUtils
import com.obbelix.bimito.common.extensions.hide
import com.obbelix.bimito.common.extensions.show
import dagger.hilt.android.AndroidEntryPoint

/**
 * Naming BaseFragment here makes Hilt_OnboardingFragment extend it, so the BaseFragment overrides
 * below apply.
 */
@AndroidEntryPoint(BaseFragment::class)
class OnboardingFragment : Hilt_OnboardingFragment() {

    override val viewModel: OnboardingViewModel by viewModels()

    override val statusBarVisibility = View.GONE
    override val navBarVisibility = View.GONE

    private val args: OnboardingFragmentArgs by navArgs()

    companion object{
        // Index of the first page. It is used both to open the pager there and to recognise the
        // first page in onPageSelected.
        const val defaultIndex = 0
    }

    override fun onStart() {
        super.onStart()
        // Paired with detach in onStop, so the attachment lasts only while the fragment is
        // started.
        ContextUtils.attach(this)
    }

    fun getTopInsetValue(): Int {
        return 8
    }

    fun getBottomInsetValue(): Int {
        return 8
    }

    override fun createBinding(): ViewBinding {
        return FragmentOnboardingBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Stores the app version argument before the pages are built, so
        // OnboardingViewModel.emitAppVersion can forward it later.
        obtainViewModel().appVersionState.value = args.appVersionModel
        val inputStreamData = ContextUtils.readRawFile(requireContext(), "OnboardingRawData")
        val onboardingModel: MutableList<OnboardingModel> = ArrayList()
        // Each element needs an int id and four string fields. A JSONException stops the loop but
        // keeps the pages already added: if the third element lacks blueTitle, two pages remain.
        // Text that is not a JSON array leaves no pages.
        try {
            val jsonArray = JSONArray(inputStreamData)
            for (i in 0 until jsonArray.length()) {
                val id = jsonArray.getJSONObject(i).getInt("id")
                val yellowTitle = jsonArray.getJSONObject(i).getString("yellowTitle")
                val blueTitle = jsonArray.getJSONObject(i).getString("blueTitle")
                val grayTitle = jsonArray.getJSONObject(i).getString("grayTitle")
                val description = jsonArray.getJSONObject(i).getString("description")
                onboardingModel.add(OnboardingModel(id, yellowTitle, blueTitle, grayTitle, description))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // The same list goes to the adapter and to the next and close listeners, so all of them
        // see the same pages.
        val onboardingAdapter = OnboardingPagerAdapter(onboardingModel)
        (viewBinding() as FragmentOnboardingBinding).onboardingPager.adapter = onboardingAdapter
        (viewBinding() as FragmentOnboardingBinding).onboardingDots.apply {
            setViewPager((viewBinding() as FragmentOnboardingBinding).onboardingPager)
        }

        (viewBinding() as FragmentOnboardingBinding).onboardingPager.setCurrentItem(defaultIndex)
        (viewBinding() as FragmentOnboardingBinding).nextBtn.setOnClickListener(NextClickListener(this, onboardingModel))
        (viewBinding() as FragmentOnboardingBinding).previousBtn.setOnClickListener(PreviousClickListener(this))
        (viewBinding() as FragmentOnboardingBinding).closeBtn.setOnClickListener(CloseClickListener(this, onboardingModel))

        (viewBinding() as FragmentOnboardingBinding).onboardingPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Branches are tested in order, so with a single page, position 0 takes the first
            // branch and the next button never gets the enter label. With three pages, 0 hides
            // previous, 2 sets enter in colorPrimaryDark, and 1 shows previous and restores next
            // in colorPrimary. The listener is added after setCurrentItem, so the look of the
            // opening page comes from the layout.
            override fun onPageSelected(position: Int) {
                when {
                    position == defaultIndex -> {
                        (viewBinding() as FragmentOnboardingBinding).previousBtn.hide()
                    }
                    // With no pages this compares against -1, which no position matches.
                    position == onboardingModel.size - 1 -> {
                        (viewBinding() as FragmentOnboardingBinding).nextBtn.text = getString(R.string.enter)
                        (viewBinding() as FragmentOnboardingBinding).nextBtn.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark))
                    }
                    else -> {
                        (viewBinding() as FragmentOnboardingBinding).previousBtn.show()
                        (viewBinding() as FragmentOnboardingBinding).nextBtn.text = getString(R.string.next)
                        (viewBinding() as FragmentOnboardingBinding).nextBtn.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    override fun renderState(state: UiState) {
        // Only casts. A state of another type throws ClassCastException, and nothing is rendered
        // from it.
        state as OnboardingState
    }

    /**
     * Returns the base class's vBinding, which callers cast to FragmentOnboardingBinding at each
     * use.
     */
    fun viewBinding() = vBinding

    fun obtainViewModel(): OnboardingViewModel {
        return viewModel
    }

    override fun onStop() {
        super.onStop()
        ContextUtils.detach(this)
    }

}
