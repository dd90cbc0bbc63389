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
import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.obbelix.bimito.common.customView.SetButton
import com.obbelix.bimito.common.exception.PresentationExceptionDecoratorImpl
import com.obbelix.bimito.domain.usecase.travel.repository.TravelRepository
import com.obbelix.bimito.domain.usecase.travel.usecase.GetRescuerCompanyUseCase
import com.obbelix.bimito.domain.usecase.travel.usecase.GetTravelCoversTitleUseCase
import com.obbelix.bimito.domain.usecase.travel.usecase.GetTravelPricesUseCase
import com.obbelix.bimito.domain.usecase.travel.model.RescuerCompanyEns
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.sortpicker.model.SortType
import com.obbelix.bimito.presentation.insurances.travel.compare.CompareViewModel
import com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.coverBottomSheet.TravelCoverModel
import com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.model.CoverModel
import com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.model.PriceAdapterModel
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.companiespicker.CompanyModel
import java.lang.reflect.Proxy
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

    private fun compare(): CompareViewModel {
        val entry = host.navController.getBackStackEntry(R.id.nested_navigation_travel_inquiry)
        return ViewModelProvider(entry).get(CompareViewModel::class.java)
    }

    private fun offers(): List<PriceAdapterModel> = compare().filteredPricesLiveData.value.orEmpty()

    private fun shownOffers(): Int = host.activity.findViewById<RecyclerView>(R.id.recyclerViewCompare)?.adapter?.itemCount ?: -1

    /** Inquiry (Turkey + Germany, 8-15 days, two adults and one senior) -> the comparison with its six offers. */
    private fun reachCompare() {
        fillInquiry(countries = listOf(0, 3), durationIndex = 1)
        addPassengers(band = 1, times = 2)
        addPassengers(band = 2, times = 1)
        continueButton().performClick()
        host.runUntilDestination(R.id.compareFragment)
        host.runUntil(what = "offers") { shownOffers() == 6 }
    }

    @Test
    fun j42CompareListsOffersForTheInquirySortsFiltersAndFollowsTheInquiry() {
        reachCompare()
        // the request carries the inquiry: each passenger's age band once per passenger
        val request = compare().priceRequest.value!!
        assertEquals(listOf(1, 4), request.countriesId)
        assertEquals(2, request.durationId)
        assertEquals(listOf(2, 2, 3), request.passengerAgeIds)
        val cheapest = offers().first().finalPrice!!
        assertEquals(offers().minOf { it.finalPrice!! }, cheapest)
        // sort: most expensive first
        host.activity.findViewById<View>(R.id.sortOption).performClick()
        host.runUntilDestination(R.id.compareSortBottomSheet)
        sheet().findViewById<View>(R.id.mostExpensive).performClick()
        host.runUntil(what = "sorted by price, highest first") { offers().first().finalPrice == offers().maxOf { it.finalPrice!! } }
        // filter: one rescuer company -> three offers, "remove filters" brings all six back
        host.runUntilDestination(R.id.compareFragment)
        host.runUntil(what = "rescuer companies") { compare().rescuerCompanies.isNotEmpty() }
        host.activity.findViewById<View>(R.id.filterOption).performClick()
        host.runUntilDestination(R.id.compareFilterBottomSheet)
        sheet().findViewById<View>(R.id.rescuerCompaniesLayout).performClick()
        host.runUntil(what = "filtered offers") { shownOffers() == 3 }
        assertTrue(offers().all { it.rescuerId == 1 })
        sheet().findViewById<SetButton>(R.id.nextBtn).getInnerButton().performClick()
        host.runUntilDestination(R.id.compareFragment)
        val remove = host.activity.findViewById<SetButton>(R.id.removeFilterBtn)
        assertEquals(View.VISIBLE, remove.visibility)
        remove.getInnerButton().performClick()
        host.runUntil(what = "filters removed") { shownOffers() == 6 && compare().selectedRescuer == null }
        // another inquiry (one senior only) -> other prices
        host.navController.popBackStack()
        host.runUntilDestination(R.id.passengerAgeFragment)
        host.runUntil(what = "age bands") { (host.activity.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: 0) == 4 }
        addPassengers(band = 2, times = 1)
        continueButton().performClick()
        host.runUntilDestination(R.id.compareFragment)
        host.runUntil(what = "offers of the new inquiry") {
            compare().priceRequest.value != request && shownOffers() == 6 && offers().none { it.finalPrice == cheapest }
        }
        val ages = shared().passengerAges.value!!.flatMap { band -> List(band.number) { band.id } }
        assertEquals(ages, compare().priceRequest.value!!.passengerAgeIds)
        // discount code: the toolbar badge opens the common discount sheet
        host.activity.findViewById<View>(R.id.discountCode).performClick()
        host.runUntilDestination(R.id.discountBottomSheet)
    }

    @Test
    fun j43OrderingTheChosenOfferMakesItsReceiptAndOpensItsPassengers() {
        RuntimeEnvironment.getApplication().getSharedPreferences("token_prefs", Context.MODE_PRIVATE).edit()
            .putString("access_token", host.backend.accessToken).putString("refresh_token", host.backend.refreshToken).commit()
        reachCompare()
        val chosen = offers().first()
        host.activity.findViewById<RecyclerView>(R.id.recyclerViewCompare).getChildAt(0).performClick()
        host.runUntilDestination(R.id.orderBottomSheet)
        sheet().findViewById<SetButton>(R.id.orderButton).getInnerButton().performClick()
        host.runUntilDestination(R.id.passengerInfoFragment)
        host.runUntil(what = "passenger rows") { host.activity.findViewById<RecyclerView>(R.id.recyclerviewPassengerInfo)?.adapter?.itemCount == 3 }
        // the receipt holds the chosen offer and the inquiry, and the screen works on that receipt
        val (receiptId, order) = host.backend.travel.receipts.entries.single()
        assertEquals(chosen.companyId, order.get("companyID").asInt)
        assertEquals("[2,2,3]", order.get("passengerAgeIDs").toString())
        assertEquals(receiptId, host.navController.currentBackStackEntry!!.arguments!!.getLong("receiptId"))
    }

    @Test
    fun orderingWhenLoggedOutOpensTheSignInSheetAndMakesNoReceipt() {
        RuntimeEnvironment.getApplication().getSharedPreferences("bimito_prefs", Context.MODE_PRIVATE).edit()
            .putBoolean("logged_out", true).commit()
        reachCompare()
        host.activity.findViewById<RecyclerView>(R.id.recyclerViewCompare).getChildAt(0).performClick()
        host.runUntilDestination(R.id.orderBottomSheet)
        sheet().findViewById<SetButton>(R.id.orderButton).getInnerButton().performClick()
        host.runUntilDestination(R.id.middleEnterMobileBottomSheet)
        assertTrue(host.backend.travel.receipts.isEmpty())
    }

    /** A comparison view model on its own (no network): for the sort and filter rules. */
    private fun rulesViewModel(): CompareViewModel {
        val repo = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TravelRepository::class.java)) { _, _, _ ->
            throw UnsupportedOperationException()
        } as TravelRepository
        return CompareViewModel(GetTravelPricesUseCase(repo), GetRescuerCompanyUseCase(repo), GetTravelCoversTitleUseCase(repo), PresentationExceptionDecoratorImpl())
    }

    private fun offer(company: Int, rescuer: Int, price: Float, satisfaction: Float, wealth: Float, branches: Int, covers: List<Int>) =
        PriceAdapterModel(
            branchNumber = branches, companyId = company, complaint = null, discountTitle = null, iconUrl = null, installments = null,
            satisfaction = satisfaction, title = "c$company", wealthLevel = wealth, coverTotalPrice = null,
            covers = covers.map { CoverModel(1, it, null, null, it, 1) }, priceIconUrl = null, discountedPrice = null, durationId = 1,
            durationTitle = null, price = price, priceDataDTO = null, rescuerIcon = null, rescuerId = rescuer, rescuerTitle = null,
            zoneId = 1, zoneTitle = null,
        )

    @Test
    fun compareSortOrdersAndFiltersCombine() {
        val vm = rulesViewModel()
        val a = offer(company = 1, rescuer = 1, price = 300f, satisfaction = 4f, wealth = 1f, branches = 50, covers = listOf(1, 2))
        val b = offer(company = 2, rescuer = 2, price = 100f, satisfaction = 3f, wealth = 3f, branches = 10, covers = listOf(1))
        val c = offer(company = 3, rescuer = 1, price = 200f, satisfaction = 5f, wealth = 2f, branches = 30, covers = listOf(2))
        val all = listOf(a, b, c)
        assertEquals(listOf(b, c, a), vm.sortPrices(all, SortType.CHEAPEST))
        assertEquals(listOf(a, c, b), vm.sortPrices(all, SortType.MOST_EXPENSIVE))
        assertEquals(listOf(b, c, a), vm.sortPrices(all, SortType.MOST_ABILITY))
        assertEquals(listOf(c, a, b), vm.sortPrices(all, SortType.MOST_SATISFACTION))
        assertEquals(listOf(a, c, b), vm.sortPrices(all, SortType.MOST_BRANCHES))
        // no filter keeps all; each filter narrows; filters combine
        assertEquals(all, vm.filterPrices(all))
        vm.travelCovers = listOf(TravelCoverModel(1, "پزشکی", true), TravelCoverModel(2, "گذرنامه", false))
        assertEquals(listOf(a, b), vm.filterPrices(all))
        vm.rescuerCompanies = listOf(RescuerCompanyEns(1, "r1", null, null), RescuerCompanyEns(2, "r2", null, null))
        vm.selectedRescuer = vm.rescuerCompanies[0]
        assertEquals(listOf(a), vm.filterPrices(all))
        vm.travelCovers!!.forEach { it.checked = false }
        vm.selectedRescuer = null
        vm.offeredCompanies = listOf(CompanyModel(id = 2, title = "c2", checked = true), CompanyModel(id = 3, title = "c3"))
        assertEquals(listOf(b), vm.filterPrices(all))
        vm.clearFilters()
        assertEquals(all, vm.filterPrices(all))
    }
}
