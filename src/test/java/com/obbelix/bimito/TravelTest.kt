/*
 * Drives the travel-insurance screens end to end through AppHost and host.backend. Results are
 * read from three places: views on the activity or the topmost sheet, the two view models kept on
 * the nested inquiry graph's back stack entry, and the requests and receipts that host.backend
 * recorded. The private helpers chain together: fillInquiry runs the wizard to the age step,
 * reachCompare or reachOneAdultCompare add passengers and wait for six offers, orderOffer opens
 * the passengers screen, and fill drives each picker of the detail sheet. Every step waits on a
 * destination or condition before the next click, because navigation and lists settle on the main
 * looper. The last test builds a CompareViewModel over a repository that throws, to check sorting
 * and filtering on their own.
 */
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

/** Travel insurance: inquiry, comparison, order and passengers, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class TravelTest {
    /**
     * JUnit makes a new TravelTest per test method, so each test starts from a fresh AppHost,
     * which tearDown closes.
     */
    private val host = AppHost()

    @After
    fun tearDown() = host.close()

    /** App start -> home -> the travel graph, as the catalogue's travel item opens it. */
    private fun reachTravelLanding() {
        // reachHome gets past the start screens first. The travel graph is then opened by its id
        // rather than by a click, and the wait confirms that it opened on the inquiry history
        // screen.
        host.reachHome()
        host.navController.navigate(R.id.travelInsurance)
        host.runUntilDestination(R.id.travelInquiryHistoryFragment)
    }

    private fun navHostChildren(): List<Fragment> =
        (host.activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment)
            .childFragmentManager.fragments

    /**
     * Bottom sheets are DialogFragments among the nav host's child fragments, and the last one in
     * that list is the sheet on top. last() throws if no sheet is open, and requireView throws if
     * the sheet has no view yet.
     */
    private fun sheet(): View = navHostChildren().filterIsInstance<DialogFragment>().last().requireView()

    private fun list(root: View, id: Int): RecyclerView = root.findViewById(id)

    /**
     * SetButton wraps an inner button. Clicks and the enabled state are read on that inner view,
     * which is the one the tests assert on.
     */
    private fun continueButton(): View = host.activity.findViewById<SetButton>(R.id.button_enter).getInnerButton()

    private fun shared(): TravelInquirySharedViewModel {
        // ViewModelProvider on this entry returns the instance already stored there. The test
        // therefore reads the same inquiry state the screens wrote, as long as they scoped it to
        // this graph. getBackStackEntry throws if the graph is not on the back stack.
        val entry = host.navController.getBackStackEntry(R.id.nested_navigation_travel_inquiry)
        return ViewModelProvider(entry).get(TravelInquirySharedViewModel::class.java)
    }

    /** Landing -> destinations (two countries) -> duration -> ages; returns at the passenger-age step. */
    private fun fillInquiry(countries: List<Int>, durationIndex: Int) {
        reachTravelLanding()
        host.activity.findViewById<View>(R.id.destinationRow).performClick()
        host.runUntilDestination(R.id.destinationPickerBottomSheet)
        // The sheet fills its list only after the countries request answers, so a count of nine
        // means the list is complete. The indexes passed in count on this order: rows 0 and 3
        // become the country ids 1 and 4 checked in the comparison test.
        host.runUntil(what = "countries") { (list(sheet(), R.id.recyclerView).adapter?.itemCount ?: 0) == 9 }
        val countryList = list(sheet(), R.id.recyclerView)
        // Countries are picked by child position, so only indexes of rows already laid out can be
        // used.
        countries.forEach { (countryList.getChildAt(it) as CheckBox).performClick() }
        // innerButton confirms the checked countries and closes the sheet.
        sheet().findViewById<View>(R.id.innerButton).performClick()
        host.runUntilDestination(R.id.travelInquiryHistoryFragment)
        host.activity.findViewById<View>(R.id.buttonContinue).performClick()
        // the duration picker opens by itself
        host.runUntilDestination(R.id.travelDurationPickerBottomSheet)
        // The list holds four travel times. A durationIndex of 1 picks the duration with id 2, as
        // asserted later.
        host.runUntil(what = "travel times") { (list(sheet(), R.id.recyclerview).adapter?.itemCount ?: 0) == 4 }
        // Tapping a duration both picks it and moves on to the age step; the wait that follows
        // shows that no confirm click is needed.
        list(sheet(), R.id.recyclerview).getChildAt(durationIndex).performClick()
        host.runUntilDestination(R.id.passengerAgeFragment)
        // The age list sits on the fragment rather than in a sheet, so it is found on the
        // activity. It has four bands, and addPassengers addresses them by position.
        host.runUntil(what = "age bands") { (host.activity.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: 0) == 4 }
    }

    @Test
    fun aCountryCheckedBeforeASearchStaysChosenWithOneCheckedFromTheSearch() {
        reachTravelLanding()
        host.activity.findViewById<View>(R.id.destinationRow).performClick()
        host.runUntilDestination(R.id.destinationPickerBottomSheet)
        host.runUntil(what = "countries") { (list(sheet(), R.id.recyclerView).adapter?.itemCount ?: 0) == 9 }
        (list(sheet(), R.id.recyclerView).getChildAt(0) as CheckBox).performClick()
        // The query is set without submitting. The wait below holds until the filtered list shows
        // the searched country as its first row.
        sheet().findViewById<androidx.appcompat.widget.SearchView>(R.id.searchView).setQuery("آلمان", false)
        // as? keeps the wait polling while the first child is missing or not yet a CheckBox.
        host.runUntil(what = "the search's country") { (list(sheet(), R.id.recyclerView).getChildAt(0) as? CheckBox)?.text == "آلمان" }
        (list(sheet(), R.id.recyclerView).getChildAt(0) as CheckBox).performClick()
        sheet().findViewById<View>(R.id.innerButton).performClick()
        host.runUntilDestination(R.id.travelInquiryHistoryFragment)
        // The titles keep the order in which the countries were checked. The country checked
        // before the search survives filtering and comes first.
        assertEquals(listOf("ترکیه", "آلمان"), shared().destinationState.value!!.map { it.title })
    }

    private fun addPassengers(band: Int, times: Int) {
        val ages = host.activity.findViewById<RecyclerView>(R.id.recyclerView)
        // band is the row's position in the age list, and times is the number of plus presses. For
        // example, band 1 twice and band 2 once give the age ids 2, 2, 3 that the comparison
        // request carries.
        repeat(times) { (ages.getChildAt(band) as ViewGroup).findViewById<View>(R.id.buttonPlus).performClick() }
    }

    @Test
    fun inquiryWizardFillsDestinationsDurationAndAges() {
        fillInquiry(countries = listOf(0, 3), durationIndex = 1)
        // no passenger yet: continue stays disabled
        assertTrue(!continueButton().isEnabled)
        addPassengers(band = 1, times = 2)
        addPassengers(band = 2, times = 1)
        // Continue turns on once passengers are counted. Before that, the check above shows it
        // stays off with none.
        assertTrue(continueButton().isEnabled)
        val inquiry = shared()
        assertEquals(listOf("ترکیه", "آلمان"), inquiry.destinationState.value!!.map { it.title })
        // Index 1 of the duration list is the duration with id 2.
        assertEquals(2, inquiry.durationState.value!!.id)
        // containsAll ignores order and repeats, so it only proves that each list was fetched at
        // least once.
        assertTrue(host.backend.requests.containsAll(listOf(
            "GET /api/travel-insurance/countries", "GET /api/travel-insurance/travel-times", "GET /api/travel-insurance/passenger-ages")))
    }

    @Test
    fun landingNeedsADestination() {
        reachTravelLanding()
        // With no destination chosen, the click must not navigate. Half a second of idling gives
        // any navigation time to happen before the check.
        host.activity.findViewById<View>(R.id.buttonContinue).performClick()
        host.idleFor(500)
        assertEquals(R.id.travelInquiryHistoryFragment, host.navController.currentDestination?.id)
    }

    private fun compare(): CompareViewModel {
        val entry = host.navController.getBackStackEntry(R.id.nested_navigation_travel_inquiry)
        return ViewModelProvider(entry).get(CompareViewModel::class.java)
    }

    /**
     * An unset LiveData value reads as an empty list here instead of null.
     */
    private fun offers(): List<PriceAdapterModel> = compare().filteredPricesLiveData.value.orEmpty()

    /**
     * The value -1 marks a missing list or adapter, so a wait for a count never mistakes an absent
     * list for an empty one.
     */
    private fun shownOffers(): Int = host.activity.findViewById<RecyclerView>(R.id.recyclerViewCompare)?.adapter?.itemCount ?: -1

    /** Inquiry (Turkey + Germany, 8-15 days, two adults and one senior) -> the comparison with its six offers. */
    private fun reachCompare() {
        // Countries 0 and 3, the second duration, and passengers in bands 1, 1 and 2 give the
        // request ids 1 and 4, duration 2, and ages 2, 2, 3.
        fillInquiry(countries = listOf(0, 3), durationIndex = 1)
        addPassengers(band = 1, times = 2)
        addPassengers(band = 2, times = 1)
        continueButton().performClick()
        host.runUntilDestination(R.id.compareFragment)
        // The wait is on the adapter's count, so the six offers must be shown, not only loaded.
        host.runUntil(what = "offers") { shownOffers() == 6 }
    }

    @Test
    fun compareListsOffersForTheInquirySortsFiltersAndFollowsTheInquiry() {
        reachCompare()
        // the request carries the inquiry: each passenger's age band once per passenger
        val request = compare().priceRequest.value!!
        assertEquals(listOf(1, 4), request.countriesId)
        assertEquals(2, request.durationId)
        assertEquals(listOf(2, 2, 3), request.passengerAgeIds)
        // finalPrice is the price after any discount. The first offer must already be the
        // cheapest, so the list opens in cheapest-first order.
        val cheapest = offers().first().finalPrice!!
        assertEquals(offers().minOf { it.finalPrice!! }, cheapest)
        // sort: most expensive first
        host.activity.findViewById<View>(R.id.sortOption).performClick()
        host.runUntilDestination(R.id.compareSortBottomSheet)
        sheet().findViewById<View>(R.id.mostExpensive).performClick()
        // Each poll reads the list again and compares its first offer with the maximum of that
        // same list.
        host.runUntil(what = "sorted by price, highest first") { offers().first().finalPrice == offers().maxOf { it.finalPrice!! } }
        // filter: one rescuer company -> three offers, "remove filters" brings all six back
        host.runUntilDestination(R.id.compareFragment)
        // The filter sheet offers the rescuer companies held by the view model, so they are
        // awaited before it opens.
        host.runUntil(what = "rescuer companies") { compare().rescuerCompanies.isNotEmpty() }
        host.activity.findViewById<View>(R.id.filterOption).performClick()
        host.runUntilDestination(R.id.compareFilterBottomSheet)
        // Tapping the rescuer companies row applies the filter at once. Three of the six offers
        // remain, and every one has rescuerId 1.
        sheet().findViewById<View>(R.id.rescuerCompaniesLayout).performClick()
        host.runUntil(what = "filtered offers") { shownOffers() == 3 }
        assertTrue(offers().all { it.rescuerId == 1 })
        // nextBtn closes the filter sheet with the filter still applied, and the comparison then
        // shows removeFilterBtn.
        sheet().findViewById<SetButton>(R.id.nextBtn).getInnerButton().performClick()
        host.runUntilDestination(R.id.compareFragment)
        val remove = host.activity.findViewById<SetButton>(R.id.removeFilterBtn)
        assertEquals(View.VISIBLE, remove.visibility)
        remove.getInnerButton().performClick()
        // Removing the filters must both restore all six offers and clear selectedRescuer, so the
        // wait covers both.
        host.runUntil(what = "filters removed") { shownOffers() == 6 && compare().selectedRescuer == null }
        // another inquiry (one senior only) -> other prices
        host.navController.popBackStack()
        host.runUntilDestination(R.id.passengerAgeFragment)
        host.runUntil(what = "age bands") { (host.activity.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: 0) == 4 }
        // One more passenger is added in band 2. Whatever counts the age step kept, the request is
        // checked against the shared state below rather than against fixed ids.
        addPassengers(band = 2, times = 1)
        continueButton().performClick()
        host.runUntilDestination(R.id.compareFragment)
        host.runUntil(what = "offers of the new inquiry") {
            // The new request must differ from the saved one, and no offer may keep the old
            // cheapest price, so a stale list cannot pass the wait.
            compare().priceRequest.value != request && shownOffers() == 6 && offers().none { it.finalPrice == cheapest }
        }
        // Each band expands to band.number copies of its id; for example, a band with id 2 and
        // number 2 gives 2, 2. The flattened list must equal the request's passengerAgeIds in
        // order.
        val ages = shared().passengerAges.value!!.flatMap { band -> List(band.number) { band.id } }
        assertEquals(ages, compare().priceRequest.value!!.passengerAgeIds)
        // discount code: the toolbar badge opens the common discount sheet
        host.activity.findViewById<View>(R.id.discountCode).performClick()
        host.runUntilDestination(R.id.discountBottomSheet)
    }

    @Test
    fun orderingTheChosenOfferMakesItsReceiptAndOpensItsPassengers() {
        // The user signs in first, so ordering leads to a receipt rather than to the sign-in sheet
        // that the guest test reaches.
        host.signIn()
        reachCompare()
        // The offer is read before the click; the first offer in the list is also the first row of
        // the recycler.
        val chosen = offers().first()
        host.activity.findViewById<RecyclerView>(R.id.recyclerViewCompare).getChildAt(0).performClick()
        host.runUntilDestination(R.id.orderBottomSheet)
        sheet().findViewById<SetButton>(R.id.orderButton).getInnerButton().performClick()
        host.runUntilDestination(R.id.passengerInfoFragment)
        // Three rows are expected, one for each passenger in the inquiry.
        host.runUntil(what = "passenger rows") { host.activity.findViewById<RecyclerView>(R.id.recyclerviewPassengerInfo)?.adapter?.itemCount == 3 }
        // the receipt holds the chosen offer and the inquiry, and the screen works on that receipt
        val (receiptId, order) = host.backend.travel.receipts.entries.single()
        assertEquals(chosen.companyId, order.get("companyID").asInt)
        // The JSON array's text form is compared, so both the order and the repeats of the age ids
        // count.
        assertEquals("[2,2,3]", order.get("passengerAgeIDs").toString())
        // The passengers screen must have been opened with this receipt's id as its receiptId
        // argument.
        assertEquals(receiptId, host.navController.currentBackStackEntry!!.arguments!!.getLong("receiptId"))
    }

    /** Signed in: inquiry with one adult passenger (Turkey, up to 7 days) -> the first offer ordered -> the passengers screen. */
    private fun reachPassengers() {
        reachOneAdultCompare()
        orderOffer(0)
    }

    /** Signed in: inquiry with one adult passenger (Turkey, up to 7 days) -> the comparison with its six offers. */
    private fun reachOneAdultCompare() {
        // The user signs in before the inquiry, so ordering later leads to a receipt.
        host.signIn()
        // One country (row 0), the first duration, and then a single passenger in band 1.
        fillInquiry(countries = listOf(0), durationIndex = 0)
        addPassengers(band = 1, times = 1)
        continueButton().performClick()
        host.runUntilDestination(R.id.compareFragment)
        host.runUntil(what = "offers") { shownOffers() == 6 }
    }

    /** The offer at [index] of the comparison ordered -> the passengers screen. */
    private fun orderOffer(index: Int) {
        // index is a child position in the recycler, so it must point to a row that is already
        // laid out.
        host.activity.findViewById<RecyclerView>(R.id.recyclerViewCompare).getChildAt(index).performClick()
        host.runUntilDestination(R.id.orderBottomSheet)
        sheet().findViewById<SetButton>(R.id.orderButton).getInnerButton().performClick()
        host.runUntilDestination(R.id.passengerInfoFragment)
        // One child is expected, because the inquiry has one passenger.
        host.runUntil(what = "passenger row") { host.activity.findViewById<RecyclerView>(R.id.recyclerviewPassengerInfo)?.childCount == 1 }
    }

    /** The comparison and the passengers screen send their screen events to the analytics SDK. */
    @Test
    fun compareAndPassengersScreensReachTheAnalyticsSdk() {
        // ih.p_2.events is emptied first, so the checks below see only entries added during this
        // flow.
        ih.p_2.events.clear()
        reachPassengers()
        // Only the two names are kept, in recorded order. Each must appear exactly once and the
        // first before the second, so a repeat or a swap fails the check.
        assertEquals(listOf("xockw", "cvkql"), ih.p_2.events.map { it.first }.filter { it == "xockw" || it == "cvkql" })
        // The last entry with the second name must carry this path in its map.
        assertEquals("travel/main/product", ih.p_2.events.last { it.first == "cvkql" }.second["path"])
    }

    /** [reachPassengers], then the passenger's detail sheet. */
    private fun reachPassengerInfo() {
        reachPassengers()
        // Row 0 is the only passenger, and clicking it opens the detail sheet.
        host.activity.findViewById<RecyclerView>(R.id.recyclerviewPassengerInfo).getChildAt(0).performClick()
        host.runUntilDestination(R.id.passengerDetailBottomSheet)
    }

    /** The passenger sheet's row [index], scrolled into view. */
    private fun detailRow(index: Int): View {
        val rows = list(sheet(), R.id.recyclerviewPassengerDetailInfo)
        // RecyclerView binds only rows near the visible area, so the list is scrolled first.
        // findViewHolderForAdapterPosition returns null until that row has been laid out, hence
        // the wait.
        rows.scrollToPosition(index)
        host.runUntil(what = "row $index") { rows.findViewHolderForAdapterPosition(index) != null }
        return rows.findViewHolderForAdapterPosition(index)!!.itemView
    }

    /**
     * textViewValue shows the row's value, or a not-given text until the row is filled.
     */
    private fun rowValue(index: Int) = detailRow(index).findViewById<android.widget.TextView>(R.id.textViewValue).text.toString()

    /** Opens the picker of row [index] from the passenger sheet. */
    private fun openPicker(index: Int, picker: Int): View {
        detailRow(index).performClick()
        host.runUntilDestination(picker)
        // Returns the picker sheet, which is now on top.
        return sheet()
    }

    /**
     * Some field ids name a TextInputLayout, whose inner EditText receives the text. Others name
     * the EditText itself, which is set directly.
     */
    private fun type(picker: View, field: Int, text: String) =
        (picker.findViewById<View>(field) as? com.google.android.material.textfield.TextInputLayout)?.editText?.setText(text)
            ?: picker.findViewById<android.widget.EditText>(field).setText(text)

    /**
     * nextBtn is a SetButton in some pickers and a plain view in others; either way the clickable
     * view is returned.
     */
    private fun nextButton(picker: View): View = picker.findViewById<View>(R.id.nextBtn).let { (it as? SetButton)?.getInnerButton() ?: it }

    /** Fills row [index] through its picker: types [text] into [field] (if any), confirms, waits for the row to show [shown]. */
    private fun fill(index: Int, picker: Int, field: Int?, text: String, shown: String, confirm: (View) -> Unit = { nextButton(it).performClick() }) {
        val view = openPicker(index, picker)
        // Pickers without a text field pass null and set their value in confirm.
        if (field != null) type(view, field, text)
        confirm(view)
        // Confirming closes the picker and returns to the detail sheet.
        host.runUntilDestination(R.id.passengerDetailBottomSheet)
        // The row's text may differ from what was typed. A name row joins the first and family
        // names, and a passport number typed in lower case is shown in upper case.
        host.runUntil(what = "row $index shows $shown") { rowValue(index) == shown }
    }

    @Test
    fun passengerDetailsFilledThroughThePickersReachTheStandIn() {
        reachPassengerInfo()
        // giveTheDetails fills every row and returns to the passengers screen, where the
        // passenger's name is shown.
        giveTheDetails()
        // continue -> confirmation -> the passengers are sent, then the receiver step of the order opens
        host.activity.findViewById<SetButton>(R.id.buttonEnter).getInnerButton().performClick()
        host.runUntilDestination(R.id.confirmPassengerInfoBottomSheet)
        // Confirming sends the passengers to host.backend and moves on to the receiver step.
        sheet().findViewById<View>(R.id.buttonConfirm).performClick()
        host.runUntilDestination(R.id.receiverFragment)
        // The receipt holds one passenger object. Each field name in the second list is read from
        // it and compared with the value at the same position in the first list.
        val passenger = host.backend.travel.receipts.values.single().getAsJsonArray("passengers").single().asJsonObject
        assertEquals(
            listOf("علی", "رضایی", "Ali", "Rezaei", "0012345679", "1990-05-12", "09121234567", "02188776655", "A12345678", "ali@example.com"),
            listOf("firstName", "lastName", "firstNameLatin", "lastNameLatin", "nationalID", "birthDate", "mobilePhoneNumber",
                "phoneHomeNumber", "passportNumber", "email").map { passenger.get(it).asString })
        // The gender and visa choices are stored as codes, and both are 1 for the options picked
        // in giveTheDetails.
        assertEquals(1, passenger.get("gender").asInt)
        assertEquals(1, passenger.get("visaType").asInt)
    }

    /** Every row of the open passenger sheet given through its picker, then confirmed: the named row on the passengers screen. */
    private fun giveTheDetails() {
        // A lambda is used so each call finds nextBtn on the sheet that is on top at that moment.
        val detailNext = { sheet().findViewById<SetButton>(R.id.nextBtn).getInnerButton() }
        // The name picker has two fields. The first name goes through fill's field, and the family
        // name is typed in the confirm lambda; the row then shows both names joined.
        fill(0, R.id.passengerNamePickerBottomSheet, R.id.outlinedName, "علی", "علی رضایی") {
            type(it, R.id.outlinedFamilyName, "رضایی"); nextButton(it).performClick()
        }
        fill(1, R.id.passengerLatinNamePickerBottomSheet, R.id.outlinedName, "Ali", "Ali Rezaei") {
            type(it, R.id.outlinedFamilyName, "Rezaei"); nextButton(it).performClick()
        }
        fill(2, R.id.nationalIdPickerBottomSheet, R.id.outlinedNationalId, "0012345679", "0012345679")
        fill(3, R.id.miladiBirthdatePickerBottomSheet, null, "", "1990-05-12") {
            // DatePicker months are zero-based, so 4 is the fifth month, which the row shows as
            // 05.
            it.findViewById<android.widget.DatePicker>(R.id.datePicker).updateDate(1990, 4, 12); nextButton(it).performClick()
        }
        fill(4, R.id.travelMobilePickerBottomSheet, R.id.outlinedNumberFeild, "09121234567", "09121234567")
        fill(5, R.id.travelPhoneNumberPickerBottomSheet, R.id.outlinedHomePhoneFeild, "02188776655", "02188776655")
        // No next button is pressed here; the option click alone closes the picker, as the wait
        // for the detail sheet inside fill shows.
        fill(6, R.id.genderPickerBottomSheet, null, "", "مرد") { it.findViewById<View>(R.id.radioBtnMan).performClick() }
        fill(7, R.id.visaPickerBottomSheet, null, "", "توریستی") { it.findViewById<View>(R.id.divider).performClick() }
        // Rows 8 to 10 are still empty at this point, so confirm must stay off.
        assertTrue("confirm waits for every row", !detailNext().isEnabled)
        fill(8, R.id.passportNumberPickerBottomSheet, R.id.outlinedPassportNumber, "a12345678", "A12345678")
        fill(9, R.id.postalAddressPickerBottomSheet, R.id.outlinedPostalAddressFeild, "تهران، خیابان آزادی، پلاک ۱۰", "تهران، خیابان آزادی، پلاک ۱۰")
        fill(10, R.id.emailPickerBottomSheet, R.id.outlinedTextEmailFeild, "ali@example.com", "ali@example.com")
        // Confirm turns on once all eleven rows hold values. Waiting rather than asserting at once
        // lets the sheet update first.
        host.runUntil(what = "confirm enabled") { detailNext().isEnabled }
        detailNext().performClick()
        host.runUntilDestination(R.id.passengerInfoFragment)
        host.runUntil(what = "named passenger row") {
            host.activity.findViewById<RecyclerView>(R.id.recyclerviewPassengerInfo)?.getChildAt(0)
                ?.findViewById<android.widget.TextView>(R.id.textViewName)?.text.toString() == "علی رضایی"
        }
    }

    @Test
    fun travelOrderOfTheChosenOfferGoesThroughReceiverAndPreInvoiceToTheGatewayLessTheCodeWithItsDelivery() {
        // a coupon of 20 %, capped at 100,000 toman (the offers are in rial)
        host.backend.payment.coupons["BIMITO20"] = longArrayOf(20, 100_000, 0)
        // An address is seeded in host.backend before the flow, for the receiver step's
        // pickAddress later.
        host.seedAddress()
        reachOneAdultCompare()
        // the coupon code accepted on the comparison lowers the offers
        host.activity.findViewById<View>(R.id.discountCode).performClick()
        host.runUntilDestination(R.id.discountBottomSheet)
        // The code is typed straight into the sheet's EditText and then registered with
        // button_register.
        sheet().findViewById<android.widget.EditText>(R.id.edit_text_discount).setText("BIMITO20")
        sheet().findViewById<SetButton>(R.id.button_register).getInnerButton().performClick()
        host.runUntilDestination(R.id.compareFragment)
        // Once the code is accepted, every offer's finalPrice must fall below its price. The count
        // of six is checked as well, so an empty list cannot pass.
        host.runUntil(what = "offers less the code") { shownOffers() == 6 && offers().all { it.finalPrice!! < it.price!! } }
        // opened again, the discount sheet shows the accepted code with delete
        host.activity.findViewById<View>(R.id.discountCode).performClick()
        host.runUntilDestination(R.id.discountBottomSheet)
        assertEquals("BIMITO20", sheet().findViewById<android.widget.EditText>(R.id.edit_text_discount).text.toString())
        assertEquals(View.VISIBLE, sheet().findViewById<SetButton>(R.id.button_delete).getInnerButton().visibility)
        // The sheet is dismissed directly, so the accepted code is neither deleted nor sent again.
        navHostChildren().filterIsInstance<DialogFragment>().last().dismiss()
        host.runUntilDestination(R.id.compareFragment)
        // the offer of the second rescuer company, ordered
        val index = offers().indexOfFirst { it.rescuerId == 2 }
        val chosen = offers()[index]
        orderOffer(index)
        // The single passenger's row opens its detail sheet.
        host.activity.findViewById<RecyclerView>(R.id.recyclerviewPassengerInfo).getChildAt(0).performClick()
        host.runUntilDestination(R.id.passengerDetailBottomSheet)
        giveTheDetails()
        host.activity.findViewById<SetButton>(R.id.buttonEnter).getInnerButton().performClick()
        host.runUntilDestination(R.id.confirmPassengerInfoBottomSheet)
        sheet().findViewById<View>(R.id.buttonConfirm).performClick()
        // the receiver step of the travel order (code 11), with the code; then its pre-invoice
        host.runUntilDestination(R.id.receiverFragment)
        val (receiptId, order) = host.backend.travel.receipts.entries.single()
        // The receipt must store both the chosen offer's company and rescuer 2.
        assertEquals(listOf(chosen.companyId, 2), listOf(order.get("companyID").asInt, order.get("rescuerID").asInt))
        val receiver = host.navController.currentBackStackEntry!!.arguments!!
        // The receiver step gets the receipt id as orderId together with the insurance type code,
        // and both are compared as one pair.
        assertEquals(receiptId to 11, receiver.getLong("orderId") to receiver.getInt("insuranceTypeCode"))
        // The receiver step must request the shipment reserved for this receipt before the address
        // and period are chosen.
        host.runUntil(what = "reserved shipment asked") { host.backend.requests.contains("GET /api/delivery/shipments/$receiptId") }
        host.pickAddress()
        host.choosePeriod(1) // delivery 16:00 to 20:00, 30,000 toman
        host.runUntil(what = "enter enabled") { host.enterButton().isEnabled }
        host.enterButton().performClick()
        host.runUntilDestination(R.id.generalOrderCheckOutFragment)
        // visibleViews yields strings of the form id: text, so a pre-invoice value is matched by
        // its view id together with the offer's title.
        host.runUntil(what = "pre-invoice of the offer's company") { host.visibleViews().contains("text_view_value: ${chosen.title}") }
        // The rescuer row sits lower in the list, so the list is scrolled to position 5 before its
        // text is looked for.
        host.activity.findViewById<RecyclerView>(R.id.recyclerview).scrollToPosition(5)
        host.runUntil(what = "and its rescuer") { host.visibleViews().contains("text_view_value: ${chosen.rescuerTitle}") }
        // payment: the offer's price in toman, less the code reserved for the receipt, plus the delivery; the gateway stays
        // unpaid; opened again after back, the receipt keeps its code
        repeat(2) {
            host.payWithCodeAndGoBack("BIMITO20") { quote ->
                assertEquals(chosen.price!!.toLong() / 10, quote.amount)
                // Offer prices are in rial and the quote is in toman, so each is divided by 10.
                // For example, a price of 1,500,000 rial quotes as 150,000 toman. Its final price
                // of 1,200,000 rial, already less the code, gives 120,000 toman, plus 30,000 for
                // delivery: 150,000.
                assertEquals("the offer's price less the code, as the comparison showed it, and the delivery", chosen.finalPrice!!.toLong() / 10 + 30000, quote.price)
            }
        }
        // back from the pre-invoice: the receiver step (its reserved shipment shows the price summary), then out of it to
        // the passengers: they stay open (the first passenger's sheet opens over them on resume, as the first commit
        // does), and the passengers sent before don't send the screen on to the receiver again
        host.activity.onBackPressedDispatcher.onBackPressed()
        host.runUntilDestination(R.id.priceSummaryFragment)
        // The second back leaves the receiver step. The wait is on the passenger list having its
        // single row again, because a sheet may be open over it.
        host.activity.onBackPressedDispatcher.onBackPressed()
        host.runUntil(what = "passengers again") { host.activity.findViewById<RecyclerView>(R.id.recyclerviewPassengerInfo)?.childCount == 1 }
        // A second of idling lets any further navigation run before the destination is checked.
        // Either the passengers screen or its detail sheet on top passes.
        host.idleFor(1000)
        assertTrue(host.navController.currentDestination!!.id in setOf(R.id.passengerInfoFragment, R.id.passengerDetailBottomSheet))
    }

    @Test
    fun passengerPickersAcceptOnlyValidValues() {
        reachPassengerInfo()
        val context = host.activity
        // Reads the TextInputLayout's error text, which is null when no error is shown.
        fun error(picker: View, field: Int) =
            picker.findViewById<com.google.android.material.textfield.TextInputLayout>(field).error?.toString()
        /** Row [index]'s picker: each (text, error) is rejected with that error, [good] is accepted. */
        fun check(index: Int, picker: Int, field: Int, bad: List<Pair<String, Int?>>, good: String, other: Int? = null) {
            val view = openPicker(index, picker)
            // For the name pickers, the family name is first given a valid value, so only the
            // field under test can turn next off. Index 0 gets the Persian family name, and any
            // other index gets the Latin one.
            if (other != null) type(view, other, if (index == 0) "رضایی" else "Rezaei")
            bad.forEach { (text, message) ->
                type(view, field, text)
                // Each bad value must turn next off. The wait lets the picker's validation run
                // after the text changes.
                host.runUntil(what = "$text rejected") { !nextButton(view).isEnabled }
                // A null message skips the error check; the rejected text serves as the
                // assertion's label.
                if (message != null) assertEquals(text, context.getString(message), error(view, field))
            }
            type(view, field, good)
            host.runUntil(what = "$good accepted") { nextButton(view).isEnabled }
            if (index != 9) assertEquals(null, error(view, field))
            // The picker is dismissed without next, so no value reaches the row; the rowValue(8)
            // check below relies on this.
            navHostChildren().filterIsInstance<DialogFragment>().last().dismiss()
            host.runUntilDestination(R.id.passengerDetailBottomSheet)
        }
        // names: Persian letters only (three or more) for the Persian name, Latin letters for the Latin one
        check(0, R.id.passengerNamePickerBottomSheet, R.id.outlinedName,
            listOf("Ali" to R.string.name_validation, "عل" to R.string.name_validation, "علی۲" to R.string.name_validation), "علی",
            other = R.id.outlinedFamilyName)
        // Persian letters are rejected here, as are a two-letter name and a name with a digit.
        check(1, R.id.passengerLatinNamePickerBottomSheet, R.id.outlinedName,
            listOf("علی" to R.string.name_validation, "Al" to R.string.name_validation, "Ali2" to R.string.name_validation), "Ali",
            other = R.id.outlinedFamilyName)
        // national code: ten digits
        check(2, R.id.nationalIdPickerBottomSheet, R.id.outlinedNationalId, listOf("001234567" to R.string.invalid_id), "0012345679")
        // mobile: eleven digits starting with 09
        check(4, R.id.travelMobilePickerBottomSheet, R.id.outlinedNumberFeild,
            listOf("0912123456" to R.string.invalid_cell_phone_number, "08121234567" to R.string.format_cell_phone_number), "09121234567")
        // landline: eleven digits with a province's area code
        check(5, R.id.travelPhoneNumberPickerBottomSheet, R.id.outlinedHomePhoneFeild,
            listOf("09121234567" to R.string.format_home_phone_number, "0218877665" to R.string.format_home_phone_number), "02188776655")
        // passport: one Latin letter and eight digits (nine characters)
        check(8, R.id.passportNumberPickerBottomSheet, R.id.outlinedPassportNumber,
            listOf("A1234567" to R.string.invalid_passport_number, "123456789" to R.string.invalid_passport_number,
                "A123456789" to R.string.invalid_passport_number), "a12345678")
        // postal address: five characters or more
        check(9, R.id.postalAddressPickerBottomSheet, R.id.outlinedPostalAddressFeild, listOf("تهرا" to null), "تهران")
        // e-mail
        check(10, R.id.emailPickerBottomSheet, R.id.outlinedTextEmailFeild,
            listOf("ali@" to R.string.invalid_email, "ali@example" to R.string.invalid_email), "ali@example.com")
        // closed without confirming: nothing was taken, and the sheet's confirm stays off
        assertEquals(context.getString(R.string.travel_passenger_not_given), rowValue(8))
        assertTrue(!sheet().findViewById<SetButton>(R.id.nextBtn).getInnerButton().isEnabled)
    }

    @Test
    fun olderPreInvoiceShowsTheReceiptsOrderOrTheRetryView() {
        reachPassengers()
        // an unknown receipt: the stand-in's answer in the retry view
        host.navController.navigate(R.id.orderCheckOutFragment, android.os.Bundle().apply { putString("receiptId", "999") })
        host.runUntilDestination(R.id.orderCheckOutFragment)
        host.runUntil(what = "retry view") { host.activity.findViewById<View>(R.id.retry_button)?.isShown == true }
        assertEquals("سفارش پیدا نشد", host.activity.findViewById<android.widget.TextView>(R.id.retry_message).text.toString())
        // The back stack is popped so the next navigate starts from the passengers screen again.
        host.navController.popBackStack()
        // the ordered receipt: its company, destination and duration
        val receiptId = host.backend.travel.receipts.keys.single()
        host.navController.navigate(R.id.orderCheckOutFragment, android.os.Bundle().apply { putString("receiptId", receiptId.toString()) })
        host.runUntilDestination(R.id.orderCheckOutFragment)
        // Six rows are expected for this receipt. Not all of them need to be laid out, so the wait
        // below asks only for more than three children.
        host.runUntil(what = "pre-invoice rows") { host.activity.findViewById<RecyclerView>(R.id.recyclerview)?.adapter?.itemCount == 6 }
        val rows = host.activity.findViewById<RecyclerView>(R.id.recyclerview)
        host.runUntil(what = "rows laid out") { rows.childCount > 3 }
        // Each laid-out row becomes a title-to-value pair, so the checks look rows up by title
        // rather than by position.
        val texts = (0 until rows.childCount).map { i ->
            rows.getChildAt(i).findViewById<android.widget.TextView>(R.id.text_view_title).text.toString() to
                rows.getChildAt(i).findViewById<android.widget.TextView>(R.id.text_view_value).text.toString()
        }.toMap()
        val order = host.backend.travel.receipts.getValue(receiptId)
        assertEquals("ترکیه", texts["مقصد"])
        assertEquals("تا ۷ روز", texts["مدت سفر (اعتبار بیمه نامه)"])
        // The titles are indexed by companyID minus one, so companyID 2 expects the second title.
        assertEquals(listOf("بیمه ایران", "بیمه آسیا", "بیمه البرز")[order.get("companyID").asInt - 1], texts["شرکت بیمه"])
    }

    @Test
    fun orderingAsAGuestOpensTheSignInSheetAndMakesNoReceipt() {
        // never signed in: no session, and no logged-out flag either
        reachCompare()
        // The offer is ordered as in the signed-in test, but the order button must open the mobile
        // entry sheet instead of the passengers screen.
        host.activity.findViewById<RecyclerView>(R.id.recyclerViewCompare).getChildAt(0).performClick()
        host.runUntilDestination(R.id.orderBottomSheet)
        sheet().findViewById<SetButton>(R.id.orderButton).getInnerButton().performClick()
        host.runUntilDestination(R.id.middleEnterMobileBottomSheet)
        // No receipt may have been made.
        assertTrue(host.backend.travel.receipts.isEmpty())
    }

    /** A comparison view model on its own (no network): for the sort and filter rules. */
    private fun rulesViewModel(): CompareViewModel {
        // A dynamic proxy implements TravelRepository and throws on every call. The use cases can
        // be built, but any repository call during sorting or filtering would fail the test.
        val repo = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TravelRepository::class.java)) { _, _, _ ->
            throw UnsupportedOperationException()
        } as TravelRepository
        // The view model is built directly, outside any screen or back stack entry.
        return CompareViewModel(GetTravelPricesUseCase(repo), GetRescuerCompanyUseCase(repo), GetTravelCoversTitleUseCase(repo), PresentationExceptionDecoratorImpl())
    }

    /**
     * Builds an offer from the fields these tests vary; the other fields are null or 1, and the
     * title is c followed by the company id.
     */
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
        // Ascending price: b at 100, c at 200, a at 300.
        assertEquals(listOf(b, c, a), vm.sortPrices(all, SortType.CHEAPEST))
        // Descending price: a at 300, c at 200, b at 100.
        assertEquals(listOf(a, c, b), vm.sortPrices(all, SortType.MOST_EXPENSIVE))
        // Ordered by wealthLevel, highest first: b at 3, c at 2, a at 1.
        assertEquals(listOf(b, c, a), vm.sortPrices(all, SortType.MOST_ABILITY))
        // Satisfaction, highest first: c at 5, a at 4, b at 3.
        assertEquals(listOf(c, a, b), vm.sortPrices(all, SortType.MOST_SATISFACTION))
        // Branch count, highest first: a at 50, c at 30, b at 10.
        assertEquals(listOf(a, c, b), vm.sortPrices(all, SortType.MOST_BRANCHES))
        // no filter keeps all; each filter narrows; filters combine
        assertEquals(all, vm.filterPrices(all))
        vm.travelCovers = listOf(TravelCoverModel(1, "پزشکی", true), TravelCoverModel(2, "گذرنامه", false))
        // Checking cover 1 keeps the offers that include it: a has covers 1 and 2, b has 1, and c
        // has only 2.
        assertEquals(listOf(a, b), vm.filterPrices(all))
        vm.rescuerCompanies = listOf(RescuerCompanyEns(1, "r1", null, null), RescuerCompanyEns(2, "r2", null, null))
        vm.selectedRescuer = vm.rescuerCompanies[0]
        // Adding rescuer 1 to cover 1 leaves only a, because c lacks cover 1 and b has rescuer 2.
        assertEquals(listOf(a), vm.filterPrices(all))
        vm.travelCovers!!.forEach { it.checked = false }
        vm.selectedRescuer = null
        vm.offeredCompanies = listOf(CompanyModel(id = 2, title = "c2", checked = true), CompanyModel(id = 3, title = "c3"))
        // With the covers unchecked and no rescuer chosen, only the checked company counts, and
        // company 2 is b.
        assertEquals(listOf(b), vm.filterPrices(all))
        vm.clearFilters()
        // clearFilters also drops the company choice, so all three offers return.
        assertEquals(all, vm.filterPrices(all))
    }
}
