/*
 * Shows the fire insurance inquiry screen as a view pager with four tabs, each given the same
 * margin on every side. The pages come from InquiryPagerAdapter, and the tab titles come from
 * string resources through TabTitlesStrategy. createBinding inflates FragmentFireInsuranceBinding,
 * and initViews casts vBinding back to that type, so the two must stay in step. renderState only
 * checks the state's type and draws nothing. onResume sets the screen colors and then hides the
 * activity's progress state.
 */
package com.obbelix.bimito.presentation.insurances.fire.inquiry

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import com.obbelix.bimito.presentation.base.BaseViewModel
import com.google.android.material.tabs.TabLayoutMediator
import com.obbelix.bimito.R
import com.obbelix.bimito.databinding.FragmentFireInsuranceBinding
import com.obbelix.bimito.presentation.base.BaseFragment as BaseInquiryFragment
import com.obbelix.bimito.presentation.insurances.fire.inquiry.FireInsuranceState
import com.obbelix.bimito.presentation.insurances.fire.inquiry.InquiryPagerAdapter
import com.obbelix.bimito.presentation.base.UiState
import com.obbelix.bimito.presentation.insurances.fire.inquiry.TabTitlesStrategy

/**
 * Hilt supplies the Hilt_ superclass, which extends the base named in the annotation, so this
 * fragment is a BaseInquiryFragment that also gets Hilt injection.
 */
@dagger.hilt.android.AndroidEntryPoint(BaseInquiryFragment::class)
class FireInsuranceFragment : Hilt_FireInsuranceFragment() {

    companion object {

        const val INITIAL_INDEX = 0

    }

    override val viewModel: FireInsuranceViewModel by viewModels()

    override var title: String = "آتش سوزی"

    val stepCount: Int = 8

    override fun createBinding(): ViewBinding =
        FragmentFireInsuranceBinding.inflate(layoutInflater)


    override fun initViews(view: View, savedInstanceState: Bundle?) {
        // The order of this array is the tab order, because the mediator asks TabTitlesStrategy
        // for a title by tab position.
        val titles = arrayOf(
            getString(R.string.new_order),
            getString(R.string.fast_shopping),
            getString(R.string.case_history),
            getString(R.string.awaiting_extension)
        )

        with(vBinding as FragmentFireInsuranceBinding) {
            val adapter = InquiryPagerAdapter(childFragmentManager, lifecycle)
            viewPager.adapter = adapter
            // attach() must come after viewPager.adapter is set, because TabLayoutMediator throws
            // if the pager has no adapter; attaching also creates the tab views that the loop
            // below edits.
            TabLayoutMediator(tabLayout, viewPager, TabTitlesStrategy(titles)).attach()
            val itemMargin = resources.getDimensionPixelSize(R.dimen.margin_4dp)
            // Give each of the four tab views the same margin on every side
            for (i in 0 until 4) {
                // Child 0 of the TabLayout is the strip that holds the tab views, and indexes 0..3
                // match the four titles above.
                val tabView = (tabLayout.getChildAt(0) as ViewGroup).getChildAt(i)
                (tabView.layoutParams as ViewGroup.MarginLayoutParams)
                    .setMargins(itemMargin, itemMargin, itemMargin, itemMargin)
                // The layout must be requested again, or the changed margins would not be applied.
                tabView.requestLayout()
            }
        }
    }

    override fun renderState(state: UiState) {
        // A UiState of any other type throws ClassCastException here.
        state as FireInsuranceState

    }

    override fun onResume() {
        super.onResume()
        // hideProgressState runs after setColors, whatever setColors returns.
        setColors(R.color.colorPrimary, R.color.white, R.color.white).also { myActivity.hideProgressState() }
    }

}
