package com.obbelix.bimito

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.presentation.insurances.travel.inquiry.TravelInquirySharedViewModel
import androidx.lifecycle.ViewModelProvider
import com.obbelix.bimito.common.customView.SetButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Travel insurance (J41-J45): inquiry, comparison, order and passengers, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class TravelTest {
    private val host = AppHost()

    @After
    fun tearDown() = host.close()

    /** App start -> home -> the travel graph, as the catalogue's travel item opens it. */
    private fun reachTravelLanding() {
        host.launch()
        host.runUntilDestination(R.id.onboardingFragment)
        host.activity.findViewById<View>(R.id.closeBtn).performClick()
        host.runUntilDestination(R.id.homeFragment)
        host.navController.navigate(R.id.travelInsurance)
        host.runUntilDestination(R.id.travelInquiryHistoryFragment)
    }

    private fun navHostChildren(): List<Fragment> =
        (host.activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment)
            .childFragmentManager.fragments

    private fun sheet(): View = navHostChildren().filterIsInstance<DialogFragment>().last().requireView()

    private fun list(root: View, id: Int): RecyclerView = root.findViewById(id)

    private fun continueButton(): View = host.activity.findViewById<SetButton>(R.id.button_enter).getInnerButton()

    private fun shared(): TravelInquirySharedViewModel {
        val entry = host.navController.getBackStackEntry(R.id.nested_navigation_travel_inquiry)
        return ViewModelProvider(entry).get(TravelInquirySharedViewModel::class.java)
    }

    /** Landing -> destinations (two countries) -> duration -> ages; returns at the passenger-age step. */
    private fun fillInquiry(countries: List<Int>, durationIndex: Int) {
        reachTravelLanding()
        host.activity.findViewById<View>(R.id.destinationRow).performClick()
        host.runUntilDestination(R.id.destinationPickerBottomSheet)
        host.runUntil(what = "countries") { (list(sheet(), R.id.recyclerView).adapter?.itemCount ?: 0) == 9 }
        val countryList = list(sheet(), R.id.recyclerView)
        countries.forEach { (countryList.getChildAt(it) as CheckBox).performClick() }
        sheet().findViewById<View>(R.id.innerButton).performClick()
        host.runUntilDestination(R.id.travelInquiryHistoryFragment)
        host.activity.findViewById<View>(R.id.buttonContinue).performClick()
        // the duration picker opens by itself
        host.runUntilDestination(R.id.travelDurationPickerBottomSheet)
        host.runUntil(what = "travel times") { (list(sheet(), R.id.recyclerview).adapter?.itemCount ?: 0) == 4 }
        list(sheet(), R.id.recyclerview).getChildAt(durationIndex).performClick()
        host.runUntilDestination(R.id.passengerAgeFragment)
        host.runUntil(what = "age bands") { (host.activity.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: 0) == 4 }
    }

    private fun addPassengers(band: Int, times: Int) {
        val ages = host.activity.findViewById<RecyclerView>(R.id.recyclerView)
        repeat(times) { (ages.getChildAt(band) as ViewGroup).findViewById<View>(R.id.buttonPlus).performClick() }
    }

    @Test
    fun j41InquiryWizardFillsDestinationsDurationAndAges() {
        fillInquiry(countries = listOf(0, 3), durationIndex = 1)
        // no passenger yet: continue stays disabled
        assertTrue(!continueButton().isEnabled)
        addPassengers(band = 1, times = 2)
        addPassengers(band = 2, times = 1)
        assertTrue(continueButton().isEnabled)
        val inquiry = shared()
        assertEquals(listOf("ترکیه", "آلمان"), inquiry.destinationState.value!!.map { it.title })
        assertEquals(2, inquiry.durationState.value!!.id)
        assertTrue(host.backend.requests.containsAll(listOf(
            "GET /api/travel-insurance/countries", "GET /api/travel-insurance/travel-times", "GET /api/travel-insurance/passenger-ages")))
    }

    @Test
    fun landingNeedsADestination() {
        reachTravelLanding()
        host.activity.findViewById<View>(R.id.buttonContinue).performClick()
        host.idleFor(500)
        assertEquals(R.id.travelInquiryHistoryFragment, host.navController.currentDestination?.id)
    }
}
