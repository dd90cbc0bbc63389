/*
 * Supplies the fire landing's ViewPager2 with its four tab pages; FragmentStateAdapter creates
 * each page's fragment on demand and keeps its saved state.
 */
package com.obbelix.bimito.presentation.insurances.fire.inquiry

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.buildingzone.BuildingZoneFragment
import com.obbelix.bimito.presentation.insurances.fire.inquiry.fastshopping.FastShoppingFragment
import com.obbelix.bimito.presentation.insurances.fire.inquiry.inquiryhistory.InquiryHistoryFragment
import com.obbelix.bimito.presentation.insurances.fire.inquiry.waitingrenewal.WaitingRenewalFragment

/**
 * Pages of the fire landing's tabs: new order (the first wizard step, the building's zone), fast
 * shopping, case history and awaiting renewal.
 */
class InquiryPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * Must match the number of tabs and the branches below.
     */
    override fun getItemCount(): Int = 4

    /**
     * Returns a new fragment on each call; position 3, and any higher position, gives the
     * awaiting-renewal page.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> BuildingZoneFragment()
        1 -> FastShoppingFragment()
        2 -> InquiryHistoryFragment()
        else -> WaitingRenewalFragment()
    }
}
