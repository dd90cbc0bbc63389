/*
 * Drives the fire-insurance flow end to end through AppHost under Robolectric: app start, the
 * catalogue, the building wizard, the price comparison with its sort, covers, filters and discount
 * sheets, the order summary, the building and insurer detail sheets, and the common receiver and
 * payment steps. The helpers build on one another in order. reachFireLanding, pickZone and
 * answerWizard reach the contents step; compareWithContents reaches the offers; reachOrderSummary,
 * reachBuildingInformation and reachReceiver go further. Each test therefore starts from a fresh
 * host and replays only the path it needs. Every action is followed by runUntil or
 * runUntilDestination so the main looper settles before views or view models are read. Assertions
 * check both what the screens show and the requests and orders the backend recorded.
 */
package com.obbelix.bimito

import android.database.sqlite.SQLiteDatabase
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
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet.model.DiscountType
import com.obbelix.bimito.presentation.insurances.fire.compare.PriceAdapter
import com.obbelix.bimito.presentation.insurances.fire.compare.model.PriceAdapterModel
import com.obbelix.bimito.presentation.insurances.fire.inquiry.InquirySharedViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import androidx.core.os.bundleOf
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.bottomsheet.postalcode.model.PostalCodeModel
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.model.OrderInformationModel
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.BuildingInformationAdapter
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.OrderInformationSharedViewModel
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.insurerinformation.InsurerInformationAdapter
import com.obbelix.bimito.presentation.insurances.fire.orderinformation.insurerinformation.model.InsurerInformationModel
import com.obbelix.bimito.presentation.bottomSheets.datepicker.birthdate.PersianDate
import com.obbelix.bimito.presentation.bottomSheets.datepicker.birthdate.PersianDatePicker
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** Fire insurance: the landing's tabs, the building wizard and the price comparison, from the catalogue. */
@RunWith(RobolectricTestRunner::class)
class FireTest {
    /**
     * One host per test instance, closed in tearDown, so no navigation or database state carries
     * over between tests.
     */
    private val host = AppHost()

    @After
    fun tearDown() = host.close()

    /** App start -> home -> catalogue -> the fire item (id 7, first of the property section). */
    private fun reachFireLanding() {
        host.reachHome()
        // the zone picker reads the provinces the start caches: wait for them, not race the start's write
        host.runUntil(what = "zone cache") {
            // Opening the file read-only outside Room can throw while the start is still creating
            // it, and the tables may not exist yet. runCatching turns either case into false, so
            // the wait simply polls again.
            runCatching {
                SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("bimito_db").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
                    listOf("ZoneTable", "cityTable").all { table -> db.rawQuery("SELECT COUNT(*) FROM $table", null).use { it.moveToFirst() && it.getInt(0) > 0 } }
                }
            }.getOrDefault(false)
        }
        host.activity.findViewById<View>(R.id.allInsurancesFragment).performClick()
        host.runUntilDestination(R.id.allInsurancesFragment)
        // The property section is an included layout whose list is reached through its container,
        // since the sections share the id recyclerView.
        val property = host.activity.findViewById<View>(R.id.property_layout).findViewById<RecyclerView>(R.id.recyclerView)
        // Rows bind after layout, so the click waits until the first holder exists.
        host.runUntil(what = "property items") { property.findViewHolderForAdapterPosition(0) != null }
        property.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        host.runUntilDestination(R.id.FireInsuranceFragment)
    }

    /**
     * The sheet on top is the last DialogFragment among the nav host's children. This throws when
     * none is shown, unlike field, which waits for one.
     */
    private fun sheet(): View =
        (host.activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment)
            .childFragmentManager.fragments.filterIsInstance<DialogFragment>().last().requireView()

    /**
     * A null adapter counts as empty. The wait covers the data arriving, the scroll gets an
     * off-screen position bound (only bound positions have holders), and the second wait covers
     * the layout after the scroll. For example, row 12 of the ages sheet needs the scroll.
     */
    private fun clickRow(list: RecyclerView, position: Int, what: String) {
        host.runUntil(what = what) { list.adapter?.itemCount ?: 0 > position }
        list.scrollToPosition(position)
        host.runUntil(what = what) { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * Looks views up inside the current destination's fragment, not the whole activity, so an id
     * reused on several screens resolves to the visible one.
     */
    private fun view(id: Int): View = host.currentFragment!!.requireView().findViewById(id)

    /**
     * SetButton wraps the real button. Enablement and clicks are read from and sent to the inner
     * one.
     */
    private fun continueButton(): View = host.activity.findViewById<SetButton>(R.id.button_enter).getInnerButton()

    /**
     * The wizard answers live in a view model scoped to the nested inquiry graph's back-stack
     * entry. Every wizard screen and this test therefore share one instance for as long as that
     * graph is on the stack.
     */
    private fun shared(): InquirySharedViewModel =
        ViewModelProvider(host.navController.getBackStackEntry(R.id.nested_navigation_fire_inquiry)).get(InquirySharedViewModel::class.java)

    /** Picks province [province] then city [city] (rows of the zone picker) from the landing's first tab. */
    private fun pickZone(province: Int, city: Int) {
        val zoneList = host.activity.findViewById<RecyclerView>(R.id.recycler_view_building_zone)
        // The zone row on the landing's first tab opens the zone picker.
        clickRow(zoneList, 0, "zone row")
        host.runUntilDestination(R.id.zonePickerBottomSheet)
        clickRow(sheet().findViewById(R.id.recycler_view), province, "provinces")
        // The picker sheet stays open and swaps its list from provinces to cities. Waiting for the
        // current entry's pickerType to become city ensures the next click lands on the city list.
        host.runUntil(what = "city picker") { host.navController.currentBackStackEntry?.arguments?.getString("pickerType") == "city" }
        clickRow(sheet().findViewById(R.id.recycler_view), city, "cities")
        host.runUntilDestination(R.id.buildingTypeFragment)
    }

    /** Landing -> zone -> type (multi-unit, [units]) -> structure (concrete) -> age 12 -> area [area]; at the contents step. */
    private fun answerWizard(units: Int, area: String) {
        reachFireLanding()
        // Province row 1 and city row 1 resolve to province id 2 and city id 202 in the cached
        // zones, which the assertions on answers and requests rely on.
        pickZone(province = 1, city = 1)
        (view(R.id.radio_button_apartment_multi_units_residential) as RadioButton).performClick()
        // The multi-unit choice starts the unit count at 2, so units - 2 taps reach the wanted
        // count. For units = 4 that means two taps.
        repeat(units - 2) { view(R.id.view_background_increase).performClick() }
        continueButton().performClick()
        host.runUntilDestination(R.id.buildingStructureTypeFragment)
        // Continue stays disabled until a structure type is chosen.
        assertFalse(continueButton().isEnabled)
        (view(R.id.radio_button_concrete) as RadioButton).performClick()
        continueButton().performClick()
        host.runUntilDestination(R.id.buildingLifespanFragment)
        clickRow(view(R.id.recycler_view_building_lifespan) as RecyclerView, 0, "lifespan row")
        host.runUntilDestination(R.id.buildingLifespanBottomSheet)
        // Age row 12 becomes age id 12, as the shared-answer check reads it.
        clickRow(sheet().findViewById(R.id.recycler_view_building_lifespan), 12, "ages")
        host.runUntilDestination(R.id.buildingLifespanFragment)
        // The chosen age reaches the screen after the sheet closes, so continue is clicked only
        // once it is enabled.
        host.runUntil(what = "age chosen") { continueButton().isEnabled }
        continueButton().performClick()
        host.runUntilDestination(R.id.buildingAreaFragment)
        (view(R.id.edit_text_building_area) as EditText).setText("0")
        // An area of 0 keeps continue disabled before the real area is typed.
        assertFalse(continueButton().isEnabled)
        (view(R.id.edit_text_building_area) as EditText).setText(area)
        continueButton().performClick()
        host.runUntilDestination(R.id.homeContentValueFragment)
    }

    @Test
    fun landingFromTheCatalogueShowsFourTabs() {
        reachFireLanding()
        val tabs = host.activity.findViewById<TabLayout>(R.id.tab_layout)
        // The four tab titles in their order on the landing.
        assertEquals(listOf("سفارش جدید", "خرید سریع", "سوابق استعلام", "در انتظار تمدید"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Jumps the pager straight to the fourth tab. With nothing awaiting renewal, that tab
        // shows its empty-state text.
        host.activity.findViewById<ViewPager2>(R.id.view_pager).currentItem = 3
        host.runUntil(what = "awaiting-renewal tab") { host.visibleViews().any { it.contains("موردی برای نمایش") } }
    }

    @Test
    fun wizardKeepsEveryAnswerInTheSharedViewModel() {
        answerWizard(units = 4, area = "1250")
        val chips = view(R.id.recycler_view_home_content_value) as RecyclerView
        // Contents chip 2 is the 50,000,000 value that both the shared answer and the price
        // request carry.
        clickRow(chips, 2, "contents chips")
        assertTrue(continueButton().isEnabled)
        continueButton().performClick()
        val answers = shared()
        // The contents answer is written as continue navigates, so the check waits for it instead
        // of reading at once.
        host.runUntil(what = "contents stored") { answers.homeContent.value.homeContentValue == "50000000" }
        assertEquals("اصفهان, کاشان", answers.buildingZone.value!!.title)
        // The zone title joins province and city, and the ids come from pickZone's rows.
        assertEquals(2 to 202, answers.buildingZone.value!!.provinceId to answers.buildingZone.value!!.cityId)
        // Type id 2 is the multi-unit residential building, with the four units set in the wizard.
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
        // The first holder's price text is reduced to its digits, dropping separators and currency
        // words, so it can be compared with the adapter's first final price.
        val shown = offers.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.textViewFinalPrice).text.toString()
        // All offers are read from the adapter, not from views, so unbound rows count too. A null
        // finalPrice fails here.
        val prices = (offers.adapter as PriceAdapter).items.map { it.finalPrice!! }
        assertEquals(prices.first(), shown.filter(Char::isDigit).toLong())
        return prices
    }

    @Test
    fun comparisonListsSortsAndPricesOffersFromTheAnswers() {
        answerWizard(units = 4, area = "100")
        val first = compareWithContents(chip = 2)
        // construction cost = area x cost per metre (1,000,000 by default); the other answers as chosen
        val sent = host.backend.fire.priceRequests.last()
        assertEquals(listOf("100", "100000000", "50000000", "4", "2", "202"),
            listOf("area", "buildPrice", "thingPrice", "unit", "provinceID", "cityID").map { sent[it]!!.single() })
        // Three offers, listed cheapest first by default.
        assertEquals(3, first.size)
        assertEquals(first.sorted(), first)
        // sort: most expensive first (the common sort picker)
        view(R.id.textViewSort).performClick()
        host.runUntilDestination(R.id.sortPickerBottomSheet)
        clickRow(sheet().findViewById(R.id.recycler_view_sort), 1, "sort options")
        host.runUntilDestination(R.id.compareFragment)
        // The re-sort happens after the sheet closes, so the adapter is polled until its prices
        // are in descending order.
        host.runUntil(what = "sorted") { (view(R.id.recyclerViewCompare) as RecyclerView).let { (it.adapter as PriceAdapter).items.map { o -> o.finalPrice } } == first.sortedDescending() }
        assertEquals("گران‌ترین", (view(R.id.textViewSort) as TextView).text.toString())
        // Back leaves the comparison for the contents step, where a different chip can be chosen.
        host.activity.onBackPressed()
        host.runUntilDestination(R.id.homeContentValueFragment)
        val second = compareWithContents(chip = 4)
        // A larger contents value (chip 4) makes the cheapest offer dearer.
        assertTrue(second.first() > first.first())
    }

    private fun offers(): List<PriceAdapterModel> = ((view(R.id.recyclerViewCompare) as RecyclerView).adapter as PriceAdapter).items

    private fun sheetButton(id: Int) = (sheet().findViewById<View>(id) as SetButton).innerButton

    /** Comparison covers: ticking the earthquake cover counts the offers in the sheet; continuing asks the comparison again with the cover, dearer. */
    @Test
    fun coversSheetAddsACoverToTheComparisonsRequest() {
        answerWizard(units = 4, area = "100")
        val first = compareWithContents(chip = 2)
        // The request count before the sheet opens, so the wait below can tell that ticking a
        // cover sent a new request.
        val asked = host.backend.fire.priceRequests.size
        view(R.id.textViewCovers).performClick()
        host.runUntilDestination(R.id.coversBottomSheet)
        clickRow(sheet().findViewById(R.id.recyclerViewCovers), 0, "covers")
        // Ticking a cover sends a count request and shows a progress dialog. The wait needs both
        // the new request and that dialog hidden again. If no dialog was ever shown, the condition
        // stays false.
        host.runUntil(what = "offers counted") { host.backend.fire.priceRequests.size > asked && ShadowDialog.getLatestDialog()?.isShowing == false }
        // The count request carries earthquake=1.
        assertEquals("1", host.backend.fire.priceRequests.last()["earthquake"]!!.single())
        sheetButton(R.id.buttonContinue).performClick()
        host.runUntilDestination(R.id.compareFragment)
        // With the cover, the comparison returns three offers again and the cheapest is dearer
        // than without it.
        host.runUntil(what = "prices with the cover") { offers().size == 3 && offers().first().finalPrice!! > first.first() }
        assertEquals("1", host.backend.fire.priceRequests.last()["earthquake"]!!.single())
        // The covers label shows how many covers are ticked.
        assertEquals("1 گزینه", (view(R.id.textViewCovers) as TextView).text.toString())
    }

    /** Comparison filters -> companies: choosing one company leaves only its offer in the comparison. */
    @Test
    fun filtersSheetLimitsTheComparisonToTheChosenCompanies() {
        answerWizard(units = 4, area = "100")
        compareWithContents(chip = 2)
        view(R.id.textViewFilters).performClick()
        host.runUntilDestination(R.id.filtersBottomSheet)
        sheet().findViewById<View>(R.id.viewCompanies).performClick()
        host.runUntilDestination(R.id.companiesPickerBottomSheet)
        clickRow(sheet().findViewById(R.id.recyclerview_companies), 0, "companies")
        // Confirming the company pick returns to the filters sheet, whose count then reflects the
        // single company.
        sheetButton(R.id.button_observe).performClick()
        host.runUntilDestination(R.id.filtersBottomSheet)
        host.runUntil(what = "one company chosen") { (sheet().findViewById<TextView>(R.id.textViewCount)).text.toString() == "1 پیشنهاد" }
        sheetButton(R.id.buttonObserve).performClick()
        host.runUntilDestination(R.id.compareFragment)
        // Company row 0 is company id 7, and its offer is the only one left.
        host.runUntil(what = "filtered offers") { offers().map { it.companyId } == listOf(7) }
        // Back from the comparison returns to the contents step, one step before it.
        host.activity.onBackPressed()
        host.runUntilDestination(R.id.homeContentValueFragment)
    }

    /** Comparison construction cost: the building's value sent is area x the chosen cost per metre, in the filters' count and in the comparison. */
    @Test
    fun constructionCostSetsTheBuildingValueToAreaTimesTheCostPerMetre() {
        answerWizard(units = 4, area = "100")
        val first = compareWithContents(chip = 2)
        view(R.id.textViewFilters).performClick()
        host.runUntilDestination(R.id.filtersBottomSheet)
        sheet().findViewById<View>(R.id.viewConstructionCost).performClick()
        host.runUntilDestination(R.id.constructionCostBottomSheet)
        clickRow(sheet().findViewById(R.id.recyclerViewConstructionCost), 0, "costs")
        host.runUntilDestination(R.id.filtersBottomSheet)
        // buildPrice 1,000,000,000 divided by the area of 100 m² means cost row 0 sets 10,000,000
        // per metre. The filters sheet sends that in its count request before anything is
        // confirmed.
        host.runUntil(what = "filters' count") { host.backend.fire.priceRequests.last()["buildPrice"]!!.single() == "1000000000" }
        assertEquals("10 میلیون تومان", sheet().findViewById<TextView>(R.id.textViewConstructionCostValue).text.toString())
        sheetButton(R.id.buttonObserve).performClick()
        host.runUntilDestination(R.id.compareFragment)
        host.runUntil(what = "dearer offers") { offers().size == 3 && offers().first().finalPrice!! > first.first() }
        // The comparison request after confirming carries the same building value.
        assertEquals("1000000000", host.backend.fire.priceRequests.last()["buildPrice"]!!.single())
    }

    // The order of an offer (signed in through the token prefs, as HomeTest)

    /** View [id] of the sheet on top, once that sheet is shown. */
    private fun <T : View> field(id: Int): T {
        // The lookup returns null when no DialogFragment is shown or its view is not created yet,
        // so the wait polls until the sheet on top has the view.
        val top = { (host.activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment)
            .childFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull()?.view?.findViewById<T>(id) }
        host.runUntil(what = "sheet view") { top() != null }
        return top()!!
    }

    private fun sheetText(id: Int): String = field<TextView>(id).text.toString()

    /**
     * The sheets' register button is a SetButton, so the click goes to its inner button.
     */
    private fun register() = field<SetButton>(R.id.buttonRegister).innerButton.performClick()

    /**
     * On the order summary, buttonObserve is the pay button.
     */
    private fun pay() = field<SetButton>(R.id.buttonObserve).innerButton.performClick()

    /** The comparison's discount sheet, opened as its badge opens it: [code] registered, back on the comparison. */
    private fun giveCompareCode(code: String) {
        // Opens the discount sheet directly with the comparison type and type code 50, the same
        // code the receiver step later receives for this fire order.
        host.navController.navigate(DiscountNavigationDirections.actionGlobalDiscountBottomSheet(DiscountType.Compare, 50, null, null, null, null, null))
        host.runUntilDestination(R.id.discountBottomSheet)
        sheet().findViewById<EditText>(R.id.edit_text_discount).setText(code)
        sheetButton(R.id.button_register).performClick()
        // Registering a valid code closes the sheet back onto the comparison.
        host.runUntilDestination(R.id.compareFragment)
    }

    /** The comparison of a 4-unit building of 100 m2 (with [code] given on it) -> the order summary of its cheapest offer; that offer. */
    private fun reachOrderSummary(code: String? = null): PriceAdapterModel {
        answerWizard(units = 4, area = "100")
        compareWithContents(chip = 2)
        if (code != null) giveCompareCode(code)
        // The first offer is captured before clicking, so the summary can be compared against it.
        val offer = ((view(R.id.recyclerViewCompare) as RecyclerView).adapter as PriceAdapter).items.first()
        clickRow(view(R.id.recyclerViewCompare) as RecyclerView, 0, "offers")
        host.runUntilDestination(R.id.orderInformationBottomSheet)
        // The summary fills its price label once its data arrives. A non-empty label means the
        // sheet is ready.
        host.runUntil(what = "summary") { sheetText(R.id.labelToman).isNotEmpty() }
        return offer
    }

    /** Signed in: the summary's pay -> the building information of the new receipt. */
    private fun reachBuildingInformation(code: String? = null) {
        // Signing in first means pay creates the order instead of opening sign-in.
        host.signIn()
        reachOrderSummary(code)
        pay()
        host.runUntilDestination(R.id.buildingInformationFragment)
    }

    @Test
    fun orderSummaryShowsTheOfferAndPayingSignedInSavesTheOrder() {
        val offer = reachOrderSummary()
        // The summary's price, reduced to digits, equals the chosen offer's final price.
        assertEquals(offer.finalPrice, sheetText(R.id.labelToman).filter(Char::isDigit).toLong())
        // The building label names the city and the building type chosen in the wizard.
        assertTrue(sheetText(R.id.labelBuilding).contains("کاشان") && sheetText(R.id.labelBuilding).contains("مجتمع مسکونی چند واحدی"))
        field<View>(R.id.labelBuilding).performClick()
        host.runUntilDestination(R.id.buildingDetailBottomSheet)
        // The building detail sheet lists nine rows.
        host.runUntil(what = "building rows") { field<RecyclerView>(R.id.recyclerViewOrderHomeDetail).adapter?.itemCount == 9 }
        host.navController.popBackStack()
        host.runUntilDestination(R.id.orderInformationBottomSheet)
        // signed out: the sign-in sheets, and no order
        pay()
        // Signed out, pay opens the mobile sign-in sheet and posts no order.
        host.runUntilDestination(R.id.middleEnterMobileBottomSheet)
        assertTrue(host.backend.fire.orders.isEmpty())
        // Popping the sign-in sheet returns to the same summary, so signing in and paying again
        // reuses it.
        host.navController.popBackStack()
        host.runUntilDestination(R.id.orderInformationBottomSheet)
        host.signIn()
        pay()
        host.runUntilDestination(R.id.buildingInformationFragment)
        // Exactly one order was posted. Its key is the receipt id the backend issued.
        val (receipt, order) = host.backend.fire.orders.entries.single()
        // The order's fields, read as numbers, match the offer's company and the wizard answers:
        // city 202, 100 m², building value 100,000,000, contents 50,000,000 and 4 units.
        assertEquals(listOf(offer.companyId!!.toLong(), 202L, 100L, 100_000_000L, 50_000_000L, 4L),
            listOf("companyID", "cityID", "area", "buildPrice", "thingPrice", "unit").map { order[it].asLong })
        // The building-information screen receives an OrderInformationModel whose orderId is that
        // receipt.
        val args = host.navController.currentBackStackEntry!!.arguments!!.getParcelable<OrderInformationModel>("orderInformation")!!
        assertEquals(receipt.toInt(), args.orderId)
    }

    /** On the building information: answers each detail it asks for in turn; the rows' values. */
    private fun giveBuildingDetails(): List<String> {
        // Each sheet opens on its own once the previous detail is registered, in order: floor,
        // plaque, phone, postal codes, address.
        host.runUntilDestination(R.id.buildingFloorBottomSheet)
        field<EditText>(R.id.editTextNumber).setText("5")
        register()
        host.runUntilDestination(R.id.buildingPlaqueDialog)
        field<EditText>(R.id.editTextPlaque).setText("12")
        register()
        host.runUntilDestination(R.id.phonePickerBottomSheet)
        field<EditText>(R.id.edit_text_phone).setText("03155443322")
        field<SetButton>(R.id.button_register).innerButton.performClick()
        host.runUntilDestination(R.id.buildingFloorPostalCodeBottomSheet)
        val codes = field<RecyclerView>(R.id.recyclerViewPostalCode)
        // Four postal code fields, one per unit. The last holder must be bound before all four are
        // filled with the 10-digit codes 8731549870 to 8731549873.
        host.runUntil(what = "a code per unit") { codes.adapter?.itemCount == 4 && codes.findViewHolderForAdapterPosition(3) != null }
        (0..3).forEach { codes.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<EditText>(R.id.editTextPostalCode).setText("873154987$it") }
        register()
        host.runUntilDestination(R.id.buildingAddressBottomSheet)
        field<EditText>(R.id.editTextFloorNumber).setText("2")
        field<EditText>(R.id.editTextFlatNumber).setText("7")
        field<EditText>(R.id.editTextAddress).setText("کاشان، خیابان امیرکبیر")
        register()
        host.runUntilDestination(R.id.buildingInformationFragment)
        val rows = view(R.id.recyclerViewBuildingInformation) as RecyclerView
        // Continue is enabled only once every detail is answered, so this wait ends after the last
        // sheet's answer lands.
        host.runUntil(what = "continue enabled") { (view(R.id.buttonContinue) as SetButton).innerButton.isEnabled }
        // Values are trimmed because the rows may pad them.
        return (rows.adapter as BuildingInformationAdapter).items.map { it.value.trim() }
    }

    @Test
    fun buildingInformationAsksForEachMissingDetailInTurn() {
        reachBuildingInformation()
        // The postal code row shows a count of the codes given. The address row joins the address,
        // floor and flat.
        assertEquals(listOf("5", "12", "03155443322", "4 کد پستی ثبت شده است", "آدرس: کاشان، خیابان امیرکبیر، طبقه 2، واحد 7"), giveBuildingDetails())
    }

    /** From the building information, answered: the insurer's details, each picker in turn. */
    private fun giveInsurerDetails() {
        (view(R.id.buttonContinue) as SetButton).innerButton.performClick()
        host.runUntilDestination(R.id.insurerInformationFragment)
        // The insurer screen opens the name picker itself, without a click.
        host.runUntilDestination(R.id.fullNamePickerBottomSheet)
        field<EditText>(R.id.edit_text_first_name).setText("علی")
        field<EditText>(R.id.edit_text_lastname).setText("رضایی")
        // Register is enabled only once both names pass validation.
        host.runUntil(what = "name accepted") { field<SetButton>(R.id.button_register).innerButton.isEnabled }
        field<SetButton>(R.id.button_register).innerButton.performClick()
        host.runUntilDestination(R.id.mobilePickerBottomSheet)
        field<EditText>(R.id.edit_text_mobile).setText("09121234567")
        field<SetButton>(R.id.button_register).innerButton.performClick()
        host.runUntilDestination(R.id.nationalCodePickerBottomSheet)
        field<EditText>(R.id.edit_text_national_code).setText("0499370899")
        field<SetButton>(R.id.button_register).innerButton.performClick()
        host.runUntilDestination(R.id.birthDatePickerBottomSheet)
        // The date is set directly on the picker and is stored as 1365/03/12.
        field<PersianDatePicker>(R.id.date_picker).setDisplayPersianDate(PersianDate().apply { setDate(1365, 3, 12) })
        field<SetButton>(R.id.button_register).innerButton.performClick()
        host.runUntilDestination(R.id.insurerInformationFragment)
        host.runUntil(what = "continue enabled") { (view(R.id.buttonContinue) as SetButton).innerButton.isEnabled }
    }

    @Test
    fun insurerInformationAsksForNameMobileNationalCodeAndBirthDateInTurn() {
        reachBuildingInformation()
        giveBuildingDetails()
        giveInsurerDetails()
        val rows = (view(R.id.recyclerViewInsurerInformation) as RecyclerView).adapter as InsurerInformationAdapter
        assertEquals(4, rows.itemCount)
        // The insurer answers live in the order-information graph's shared view model. The full
        // name is the first and last names joined by a space.
        assertEquals(InsurerInformationModel("علی رضایی", "09121234567", "0499370899", "1365/03/12"),
            ViewModelProvider(host.navController.getBackStackEntry(R.id.nested_navigation_fire_order_information))
                .get(OrderInformationSharedViewModel::class.java).insurerInformation.value)
    }

    /** Building information rules: a plaque is needed to register one; a code per unit (one for a single-unit building), each of 10 digits. */
    @Test
    fun plaqueAndPostalCodeRules() {
        reachBuildingInformation()
        host.runUntilDestination(R.id.buildingFloorBottomSheet)
        // The floor sheet that opened on its own is dismissed, so the plaque dialog can be opened
        // by itself.
        host.navController.popBackStack()
        host.runUntilDestination(R.id.buildingInformationFragment)
        host.navController.navigate(R.id.buildingPlaqueDialog)
        host.runUntilDestination(R.id.buildingPlaqueDialog)
        val plaque = field<EditText>(R.id.editTextPlaque)
        val button = field<SetButton>(R.id.buttonRegister).innerButton
        // Register follows the plaque text: disabled when empty, enabled with a value, disabled
        // again when cleared.
        assertFalse(button.isEnabled)
        plaque.setText("12")
        assertTrue(button.isEnabled)
        plaque.setText("")
        assertFalse(button.isEnabled)
        host.navController.popBackStack()
        // A single-unit building gets one field, titled for the whole building and prefilled from
        // the model's list.
        host.navController.navigate(R.id.buildingFloorPostalCodeBottomSheet, bundleOf("postalCode" to PostalCodeModel(1, listOf("8731549870"))))
        host.runUntilDestination(R.id.buildingFloorPostalCodeBottomSheet)
        var codes = field<RecyclerView>(R.id.recyclerViewPostalCode)
        host.runUntil(what = "the building's code") { codes.findViewHolderForAdapterPosition(0) != null }
        assertEquals(1, codes.adapter!!.itemCount)
        assertEquals("کد پستی ساختمان", codes.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.textViewTitle).text.toString())
        assertEquals("8731549870", codes.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<EditText>(R.id.editTextPostalCode).text.toString())
        host.navController.popBackStack()
        // Three units with one known code give three fields, titled by unit number, with the first
        // prefilled.
        host.navController.navigate(R.id.buildingFloorPostalCodeBottomSheet, bundleOf("postalCode" to PostalCodeModel(3, listOf("8731549870"))))
        host.runUntilDestination(R.id.buildingFloorPostalCodeBottomSheet)
        codes = field(R.id.recyclerViewPostalCode)
        host.runUntil(what = "a code per unit") { codes.adapter?.itemCount == 3 && codes.findViewHolderForAdapterPosition(2) != null }
        assertEquals("کد پستی واحد 3", codes.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<TextView>(R.id.textViewTitle).text.toString())
        codes.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<EditText>(R.id.editTextPostalCode).setText("8731549871")
        // The third code has 9 digits, so register shows the length error and stays on the sheet.
        codes.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<EditText>(R.id.editTextPostalCode).setText("873154987")
        register()
        host.runUntil(what = "refused code") { sheetText(R.id.textViewError) == "کد پستی باید ۱۰ رقم باشد" }
        assertEquals(R.id.buildingFloorPostalCodeBottomSheet, host.navController.currentDestination!!.id)
    }

    /** Signed in, the order's building and insurer details given: continue, to the common receiver step. */
    private fun reachReceiver(code: String? = null) {
        reachBuildingInformation(code)
        giveBuildingDetails()
        giveInsurerDetails()
        (view(R.id.buttonContinue) as SetButton).innerButton.performClick()
        host.runUntilDestination(R.id.receiverFragment)
    }

    /** The receiver step of [orderId], answered (a saved address, no printed policy), redirects the fire order to its pre-invoice. */
    private fun receiverToPreInvoice(orderId: Long) {
        // The receiver step asks for any shipment reserved for this receipt. Seeing that request
        // means the step has loaded before the address is chosen.
        host.runUntil(what = "reserved shipment asked") { host.backend.requests.contains("GET /api/delivery/shipments/$orderId") }
        host.seedAddress()
        host.pickAddress()
        host.noPrintedPolicy()
        host.runUntil(what = "enter enabled") { host.enterButton().isEnabled }
        host.enterButton().performClick()
        host.runUntilDestination(R.id.generalOrderCheckOutFragment)
        // The fire pre-invoice shows a label ending with the insurer's name, which marks it as
        // loaded.
        host.runUntil(what = "fire pre-invoice") { host.visibleViews().any { it.endsWith(": علی رضایی") } }
    }

    @Test
    fun fireCheckoutGoesThroughTheCommonReceiverToTheFirePreInvoice() {
        reachReceiver()
        val args = host.navController.currentBackStackEntry!!.arguments!!
        // The receiver step's arguments carry the receipt id and the fire type code 50.
        assertEquals(host.backend.fire.orders.keys.single() to 50, args.getLong("orderId") to args.getInt("insuranceTypeCode"))
        val order = host.backend.fire.orders.values.single()
        // zipCode joins the four unit codes with commas, and streetNumber carries the plaque.
        assertEquals(listOf("علی رضایی", "0499370899", "8731549870,8731549871,8731549872,8731549873", "12"),
            listOf("name", "nationalID", "zipCode", "streetNumber").map { order[it].asString })
        // the pre-invoice shows the insurer sent above
        receiverToPreInvoice(args.getLong("orderId"))
    }

    /**
     * Paying a fire order: a 10 % code given on its comparison is reserved for the receipt; the gateway (which stays
     * unpaid) gets the reduced price, also when the payment is opened again after back.
     */
    @Test
    fun fireOrderPaidWithATenPercentCodeReachesTheGatewayAtTheReducedPrice() {
        reachReceiver(code = "BIMITO10")
        val receipt = host.backend.fire.orders.keys.single()
        receiverToPreInvoice(receipt)
        // Run twice, because going back and opening the payment again must still send the reduced
        // amount.
        repeat(2) {
            // price must equal amount - amount / 10 in integer division. For example, 1,234,567
            // gives 1,234,567 - 123,456 = 1,111,111.
            val gateway = host.payWithCodeAndGoBack("BIMITO10") { quote -> assertEquals(quote.amount!! - quote.amount!! / 10, quote.price) }
            // The gateway request goes to this receipt's pay endpoint.
            assertEquals("/api/general-payment/receipts/$receipt/pay", gateway.path)
        }
    }

    /**
     * The comparison's discount badge shows only during a trial period, which nothing holds; its
     * discount sheet, opened as the badge opens it, lowers each offer by the validated 10 % code.
     */
    @Test
    fun compareDiscountSheetLowersEachOfferByTheCodesPercent() {
        answerWizard(units = 4, area = "100")
        val before = compareWithContents(chip = 2)
        // With no trial period, the discount badge is not shown.
        assertFalse(host.activity.findViewById<View>(R.id.discountCode).isShown)
        giveCompareCode("BIMITO10")
        // Each offer drops by its price × 0.1 truncated to a whole number. For example, 1,234,567
        // loses 123,456 and becomes 1,111,111.
        host.runUntil(what = "offers with the code") { offers().map { it.finalPrice!! } == before.map { it - (it * 0.1).toLong() } }
    }
}
