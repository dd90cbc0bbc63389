package com.obbelix.bimito

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.obbelix.bimito.common.customView.SetButton
import com.obbelix.bimito.presentation.insurances.fire.compare.PriceAdapter
import com.obbelix.bimito.presentation.insurances.fire.inquiry.InquirySharedViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Fire insurance (J46, J47, J48): the landing's tabs, the building wizard and the price comparison, from the catalogue. */
@RunWith(RobolectricTestRunner::class)
class FireTest {
    private val host = AppHost()

    @After
    fun tearDown() = host.close()

    /** App start -> home -> catalogue -> the fire item (id 7, first of the property section). */
    private fun reachFireLanding() {
        host.launch()
        host.runUntilDestination(R.id.onboardingFragment)
        host.activity.findViewById<View>(R.id.closeBtn).performClick()
        host.runUntilDestination(R.id.homeFragment)
        host.activity.findViewById<View>(R.id.allInsurancesFragment).performClick()
        host.runUntilDestination(R.id.allInsurancesFragment)
        val property = host.activity.findViewById<View>(R.id.property_layout).findViewById<RecyclerView>(R.id.recyclerView)
        host.runUntil(what = "property items") { property.findViewHolderForAdapterPosition(0) != null }
        property.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        host.runUntilDestination(R.id.FireInsuranceFragment)
    }

    private fun sheet(): View =
        (host.activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment)
            .childFragmentManager.fragments.filterIsInstance<DialogFragment>().last().requireView()

    private fun clickRow(list: RecyclerView, position: Int, what: String) {
        host.runUntil(what = what) { list.adapter?.itemCount ?: 0 > position }
        list.scrollToPosition(position)
        host.runUntil(what = what) { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun view(id: Int): View = host.currentFragment!!.requireView().findViewById(id)

    private fun continueButton(): View = host.activity.findViewById<SetButton>(R.id.button_enter).getInnerButton()

    private fun shared(): InquirySharedViewModel =
        ViewModelProvider(host.navController.getBackStackEntry(R.id.nested_navigation_fire_inquiry)).get(InquirySharedViewModel::class.java)

    /** Picks province [province] then city [city] (rows of the zone picker) from the landing's first tab. */
    private fun pickZone(province: Int, city: Int) {
        val zoneList = host.activity.findViewById<RecyclerView>(R.id.recycler_view_building_zone)
        clickRow(zoneList, 0, "zone row")
        host.runUntilDestination(R.id.zonePickerBottomSheet)
        clickRow(sheet().findViewById(R.id.recycler_view), province, "provinces")
        host.runUntil(what = "city picker") { host.navController.currentBackStackEntry?.arguments?.getString("pickerType") == "city" }
        clickRow(sheet().findViewById(R.id.recycler_view), city, "cities")
        host.runUntilDestination(R.id.buildingTypeFragment)
    }

    /** Landing -> zone -> type (multi-unit, [units]) -> structure (concrete) -> age 12 -> area [area]; at the contents step. */
    private fun answerWizard(units: Int, area: String) {
        reachFireLanding()
        pickZone(province = 1, city = 1)
        (view(R.id.radio_button_apartment_multi_units_residential) as RadioButton).performClick()
        repeat(units - 2) { view(R.id.view_background_increase).performClick() }
        continueButton().performClick()
        host.runUntilDestination(R.id.buildingStructureTypeFragment)
        assertFalse(continueButton().isEnabled)
        (view(R.id.radio_button_concrete) as RadioButton).performClick()
        continueButton().performClick()
        host.runUntilDestination(R.id.buildingLifespanFragment)
        clickRow(view(R.id.recycler_view_building_lifespan) as RecyclerView, 0, "lifespan row")
        host.runUntilDestination(R.id.buildingLifespanBottomSheet)
        clickRow(sheet().findViewById(R.id.recycler_view_building_lifespan), 12, "ages")
        host.runUntilDestination(R.id.buildingLifespanFragment)
        host.runUntil(what = "age chosen") { continueButton().isEnabled }
        continueButton().performClick()
        host.runUntilDestination(R.id.buildingAreaFragment)
        (view(R.id.edit_text_building_area) as EditText).setText("0")
        assertFalse(continueButton().isEnabled)
        (view(R.id.edit_text_building_area) as EditText).setText(area)
        continueButton().performClick()
        host.runUntilDestination(R.id.homeContentValueFragment)
    }

    @Test
    fun j46LandingFromTheCatalogueShowsFourTabs() {
        reachFireLanding()
        val tabs = host.activity.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(listOf("سفارش جدید", "خرید سریع", "سوابق استعلام", "در انتظار تمدید"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        host.activity.findViewById<ViewPager2>(R.id.view_pager).currentItem = 3
        host.runUntil(what = "awaiting-renewal tab") { host.visibleViews().any { it.contains("موردی برای نمایش") } }
    }

    @Test
    fun j47WizardKeepsEveryAnswerInTheSharedViewModel() {
        answerWizard(units = 4, area = "1250")
        val chips = view(R.id.recycler_view_home_content_value) as RecyclerView
        clickRow(chips, 2, "contents chips")
        assertTrue(continueButton().isEnabled)
        continueButton().performClick()
        val answers = shared()
        host.runUntil(what = "contents stored") { answers.homeContent.value.homeContentValue == "50000000" }
        assertEquals("اصفهان, کاشان", answers.buildingZone.value!!.title)
        assertEquals(2 to 202, answers.buildingZone.value!!.provinceId to answers.buildingZone.value!!.cityId)
        assertEquals(Triple(2, 4, "مجتمع مسکونی چند واحدی"), answers.buildingType.value.let { Triple(it.typeId, it.unitCount, it.title) })
        assertEquals(3, answers.structureType.value.buildingStructureTypeId)
        assertEquals(12, answers.buildingAge.value.id)
        assertEquals("1250", answers.buildingArea.value.buildingAreaValue)
    }

    /** Contents chip [chip] -> the comparison; the offers' final prices in the order listed. */
    private fun compareWithContents(chip: Int): List<Long> {
        clickRow(view(R.id.recycler_view_home_content_value) as RecyclerView, chip, "contents chips")
        continueButton().performClick()
        host.runUntilDestination(R.id.compareFragment)
        val offers = view(R.id.recyclerViewCompare) as RecyclerView
        host.runUntil(what = "offers") { offers.findViewHolderForAdapterPosition(0) != null }
        val shown = offers.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.textViewFinalPrice).text.toString()
        val prices = (offers.adapter as PriceAdapter).items.map { it.finalPrice!! }
        assertEquals(prices.first(), shown.filter(Char::isDigit).toLong())
        return prices
    }

    @Test
    fun j48ComparisonListsSortsAndPricesOffersFromTheAnswers() {
        answerWizard(units = 4, area = "100")
        val first = compareWithContents(chip = 2)
        // construction cost = area x cost per metre (1,000,000 by default); the other answers as chosen
        val sent = host.backend.fire.priceRequests.last()
        assertEquals(listOf("100", "100000000", "50000000", "4", "2", "202"),
            listOf("area", "buildPrice", "thingPrice", "unit", "provinceID", "cityID").map { sent[it]!!.single() })
        assertEquals(3, first.size)
        assertEquals(first.sorted(), first)
        // sort: most expensive first (the common sort picker)
        view(R.id.textViewSort).performClick()
        host.runUntilDestination(R.id.sortPickerBottomSheet)
        clickRow(sheet().findViewById(R.id.recycler_view_sort), 1, "sort options")
        host.runUntilDestination(R.id.compareFragment)
        host.runUntil(what = "sorted") { (view(R.id.recyclerViewCompare) as RecyclerView).let { (it.adapter as PriceAdapter).items.map { o -> o.finalPrice } } == first.sortedDescending() }
        assertEquals("گران‌ترین", (view(R.id.textViewSort) as TextView).text.toString())
        host.activity.onBackPressed()
        host.runUntilDestination(R.id.homeContentValueFragment)
        val second = compareWithContents(chip = 4)
        assertTrue(second.first() > first.first())
    }
}
