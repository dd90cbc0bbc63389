/*
 * Holds the fire landing's empty UI state and the tab-labelling strategy that a TabLayoutMediator
 * uses to title each tab by its position.
 */
package com.obbelix.bimito.presentation.insurances.fire.inquiry

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.obbelix.bimito.presentation.base.UiState

/** State of the fire landing (FireInsuranceFragment): the tabs hold their own state. */
class FireInsuranceState : UiState()

/** Labels the landing's tabs from [titles] by position. */
class TabTitlesStrategy(private val titles: Array<String>) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // titles needs an entry for every tab position.
        tab.text = titles[position]
    }
}
