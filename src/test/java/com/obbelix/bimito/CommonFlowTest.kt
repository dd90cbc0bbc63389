/*
 * Drives the shared insurance screens end to end under Robolectric through one AppHost per test.
 * Each test reaches home, navigates to a screen, works its real views, and waits with runUntil for
 * asynchronous loads. It then checks two things: what the screen shows, and what host.backend
 * recorded, such as requests, receivers, shipments, reservations, gift codes and uploads. Data the
 * screen will load, like a travel receipt, a seeded address, a capacity or a wallet balance, is
 * put into host.backend before that screen opens. Picker and discount sheets hand their answers
 * back through the home back-stack entry's savedStateHandle, so those checks need home to stay on
 * the back stack.
 */
package com.obbelix.bimito

import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet.DiscountRules
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet.model.DiscountType
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet.model.ValidateCouponCodeResponseModel
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.companiespicker.CompaniesList
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.companiespicker.CompanyModel
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.sortpicker.model.SortModel
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.sortpicker.model.SortType
import com.obbelix.bimito.domain.usecase.generalPayment.common.model.checkout.InsuranceType
import com.obbelix.bimito.presentation.insurances.common.generalPayment.checkout.GeneralOrderCheckOutFragmentArgs
import com.obbelix.bimito.presentation.insurances.common.generalPayment.common.model.UsedCouponCode
import com.obbelix.bimito.presentation.insurances.common.payment.payment.discount.PaymentDiscountBottomSheet
import com.obbelix.bimito.presentation.insurances.common.payment.payment.discount.PaymentDiscountState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Common insurance flow (discount, receiver, delivery, documents, pre-invoice, payment, pickers), reached from the app's start the way the fire and travel orders reach it. */
@RunWith(RobolectricTestRunner::class)
class CommonFlowTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own host, with
     * its own back stack and backend records.
     */
    private val host = AppHost()

    /**
     * Closes the host after every test, passing or failing, so no activity or backend is left over
     * for the next test.
     */
    @After
    fun tearDown() = host.close()


    /** Opens the discount sheet with the arguments the fire compare screen passes (insurance code 50). */
    private fun openDiscountSheet(): DialogFragment {
        // Home must be on the back stack first, because discountResult reads the sheet's answer
        // from the home entry.
        host.reachHome()
        // Only the discount kind and the insurance code are given; the other five arguments stay
        // null, as the test sends nothing for them.
        host.navController.navigate(
            DiscountNavigationDirections.actionGlobalDiscountBottomSheet(DiscountType.Compare, 50, null, null, null, null, null)
        )
        host.runUntilDestination(R.id.discountBottomSheet)
        // Sheets live in the NavHostFragment's child fragment manager; the last DialogFragment
        // there is the one just shown.
        return (host.activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as androidx.navigation.fragment.NavHostFragment)
            .childFragmentManager.fragments.last { it is DialogFragment } as DialogFragment
    }

    /**
     * Types a code into the sheet's field and presses its register button, as a user would.
     */
    private fun submit(sheet: DialogFragment, code: String) {
        // The text is set before the click, so the sheet reads the new code when the button fires.
        sheet.requireView().findViewById<EditText>(R.id.edit_text_discount).setText(code)
        // The register view is a SetButton wrapper; the click has to go to its innerButton. The
        // cast throws if the layout ever holds another view under this id.
        sheet.requireView().findViewById<View>(R.id.button_register).let {
            (it as com.obbelix.bimito.common.customView.SetButton).innerButton.performClick()
        }
    }

    /**
     * Null until the sheet stores a result under "discount_bottom_sheet". getBackStackEntry throws
     * if home is no longer on the back stack.
     */
    private fun discountResult(): ValidateCouponCodeResponseModel? =
        host.navController.getBackStackEntry(R.id.homeFragment).savedStateHandle.get("discount_bottom_sheet")

    @Test
    fun couponValidatedOnTheBackendIsHandedBackToTheCaller() {
        // Reaches home and opens the sheet, so the result lands on the home entry.
        val sheet = openDiscountSheet()
        submit(sheet, "BIMITO10")
        // Waits for the stored result, not just any result, so an earlier or partial answer can't
        // pass the check.
        host.runUntil(what = "discount result") { discountResult()?.code == "BIMITO10" }
        // Boxed comparison: the result's percent must be exactly 0.1, and a null percent fails.
        assertEquals(0.1, discountResult()?.discountPercent)
        // Once a valid code is handed back, the sheet closes and home is on top again.
        host.runUntilDestination(R.id.homeFragment)
        // Proves the code went to the backend through its coupon validate path, not only to local
        // checks.
        assertTrue(host.backend.requests.contains("GET /api/coupon/codes/BIMITO10/validate"))
    }

    @Test
    fun discountCodesAreSentByKindAndUnknownCodesAreRefused() {
        // organisational codes are reserved, digits are referral (gift) codes, the rest are coupons
        assertEquals(DiscountRules.Kind.ORGANISATIONAL, DiscountRules.kindOf("ORG2024"))
        assertEquals(DiscountRules.Kind.REFERRAL, DiscountRules.kindOf("12345678"))
        assertEquals(DiscountRules.Kind.COUPON, DiscountRules.kindOf("BIMITO10"))
        // For insurance code 50, a two-letter code and a code with a hyphen are refused before any
        // request; "BIMITO10" passes.
        assertFalse(DiscountRules.isUsable("AB", 50))
        assertFalse(DiscountRules.isUsable("BIM-10", 50))
        assertTrue(DiscountRules.isUsable("BIMITO10", 50))

        val sheet = openDiscountSheet()
        // "NOPE1234" passes the local checks as a coupon, so it is sent, and the refusal has to
        // come from the backend.
        submit(sheet, "NOPE1234")
        // Waits for the request itself, so the next checks run after the backend has answered.
        host.runUntil(what = "validate call") { host.backend.requests.contains("GET /api/coupon/codes/NOPE1234/validate") }
        // Gives the app time to react wrongly (close the sheet or store a result). Without this
        // wait, the two checks below could pass only because nothing had run yet.
        host.idleFor(500)
        // A refused code leaves the user on the sheet, and nothing is written to the home entry.
        assertEquals(R.id.discountBottomSheet, host.navController.currentDestination?.id)
        assertNull(discountResult())
    }

    /**
     * Returns the sheet's list only after the adapter has laid out at least one row; getChildAt
     * indexes the rows that are laid out.
     */
    private fun rowsOf(sheet: DialogFragment, listId: Int): androidx.recyclerview.widget.RecyclerView {
        val list = sheet.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(listId)
        host.runUntil(what = "rows") { list.childCount > 0 }
        return list
    }

    /**
     * Reads the value a picker sheet stored on the home entry under key; null if nothing was
     * stored.
     */
    private fun <T> homeResult(key: String): T? = host.navController.getBackStackEntry(R.id.homeFragment).savedStateHandle.get<T>(key)

    @Test
    fun companySortAndCompaniesPickersHandTheChoiceBack() {
        host.reachHome()
        // The sort sheet opens with CHEAPEST preselected.
        host.navController.navigate(MainDirections.actionGlobalSortPickerBottomSheet("مرتب‌سازی", SortModel(SortType.CHEAPEST, true)))
        host.runUntilDestination(R.id.sortPickerBottomSheet)
        // Tapping the second row (index 1) picks MOST_EXPENSIVE, as the assertion below shows, and
        // the sheet closes at once.
        rowsOf(host.topSheet(), R.id.recycler_view_sort).getChildAt(1).performClick()
        host.runUntilDestination(R.id.homeFragment)
        assertEquals(SortType.MOST_EXPENSIVE, homeResult<SortModel>("sort_bottom_sheet")?.type)

        // The single company picker takes no arguments; its rows come from host.backend.
        host.navController.navigate(MainDirections.actionGlobalCompanyPickerBottomSheet())
        host.runUntilDestination(R.id.companyPickerBottomSheet)
        val sheet = host.topSheet()
        // setQuery with submit false only filters the list; the wait below sees the one matching
        // row.
        sheet.requireView().findViewById<androidx.appcompat.widget.SearchView>(R.id.search_view_companies).setQuery("آسیا", false)
        // rowsOf runs inside the condition, so each poll reads the current child count after
        // filtering.
        host.runUntil(what = "search") { rowsOf(sheet, R.id.recyclerview_companies).childCount == 1 }
        rowsOf(sheet, R.id.recyclerview_companies).getChildAt(0).performClick()
        host.runUntilDestination(R.id.homeFragment)
        // The single picker hands back the tapped company, whose id is 2, under its own key.
        assertEquals(2, homeResult<CompanyModel>("KEY_BOTTOM_SHEET_COMPANY_BACK_STACK")?.id)

        // The multi picker starts from these three companies, with only id 1 already chosen.
        val companies = arrayListOf(CompanyModel(1, "iran", "بیمه ایران"), CompanyModel(2, "asia", "بیمه آسیا"), CompanyModel(3, "dana", "بیمه دانا"))
        host.navController.navigate(MainDirections.actionGlobalCompaniesPickerBottomSheet(CompaniesList(companies, listOf(1))))
        host.runUntilDestination(R.id.companiesPickerBottomSheet)
        val many = host.topSheet()
        // Row index 2 is id 3. Tapping it adds to the choice instead of replacing it, and nothing
        // is handed back until the observe button is pressed.
        rowsOf(many, R.id.recyclerview_companies).getChildAt(2).performClick()
        (many.requireView().findViewById<View>(R.id.button_observe) as com.obbelix.bimito.common.customView.SetButton).innerButton.performClick()
        host.runUntilDestination(R.id.homeFragment)
        // The handed-back list keeps the preselected 1 and adds 3: [1, 3].
        assertEquals(listOf(1, 3), homeResult<ArrayList<CompanyModel>>("companies_bottom_sheet")?.map { it.id })
    }

    /** A travel order (Iran insurance, up to 7 days, Turkey, two passengers) kept by the stand-in under [id]. */
    private fun travelOrder(id: Long) {
        // Stores the receipt as a JsonObject in host.backend.travel.receipts, replacing any
        // receipt already kept under the same id.
        host.backend.travel.receipts[id] = com.google.gson.JsonParser.parseString(
            """{"companyID":1,"durationID":1,"countriesID":[1],"passengerAgeIDs":[1,2],"zoneID":1}"""
        ).asJsonObject
    }

    /**
     * Navigates by destination id with a bundle built from the Safe Args class, so the receipt id
     * travels as a String.
     */
    private fun openCheckout(receiptId: String, usedCouponCode: UsedCouponCode? = null) {
        // The insurance type is fixed to travel; usedCouponCode is null unless a caller hands one
        // on.
        host.navController.navigate(
            R.id.generalOrderCheckOutFragment,
            GeneralOrderCheckOutFragmentArgs(InsuranceType.TYPE_TRAVEL, usedCouponCode, receiptId).toBundle()
        )
        // Returns only once the checkout screen is current, so callers can look for its rows right
        // away.
        host.runUntilDestination(R.id.generalOrderCheckOutFragment)
    }

    @Test
    fun travelOrderPreInvoiceListsTheOrder() {
        // Signing in and storing the receipt come before reachHome, so the checkout finds both
        // when it loads.
        host.signIn()
        travelOrder(41)
        host.reachHome()
        openCheckout("41")
        // Pre-invoice rows show up in host.visibleViews as "label: value"; the Turkey row from the
        // stored receipt shows the list has loaded.
        host.runUntil(what = "pre-invoice rows") { host.visibleViews().any { it.endsWith(": ترکیه") } }
        val shown = host.visibleViews()
        // On failure, the message is the full list of visible texts, which shows what the screen
        // drew instead.
        assertTrue(shown.toString(), shown.any { it.endsWith(": بیمه ایران") } && shown.any { it.endsWith(": تا ۷ روز") })
        // The rows must come from the checkout endpoint for this receipt.
        assertTrue(host.backend.requests.contains("GET /api/travel-insurance/receipts/41/checkout"))
    }

    /** Signed in: the pre-invoice of travel order [id], handed [code], and continue to its payment. */
    private fun continueToPayment(id: Long, code: UsedCouponCode? = null) {
        host.signIn()
        travelOrder(id)
        host.reachHome()
        openCheckout(id.toString(), code)
        host.runUntil(what = "pre-invoice rows") { host.visibleViews().any { it.endsWith(": ترکیه") } }
        // The enter button belongs to the checkout screen, so it is looked up on the activity, not
        // on a sheet.
        host.activity.findViewById<com.obbelix.bimito.common.customView.SetButton>(R.id.button_enter).innerButton.performClick()
        host.runUntilDestination(R.id.generalPaymentFragment)
    }

    @Test
    fun continueFromThePreInvoicePaysThroughTheGatewayWhichStaysUnpaid() {
        continueToPayment(57)
        // The pay button is disabled until the price to pay has arrived, so waiting for it waits
        // for the quote.
        host.runUntil(what = "price to pay") { host.activity.findViewById<View>(R.id.buttonPay).isEnabled }
        host.activity.findViewById<EditText>(R.id.editTextCoupon).setText("BIMITO10")
        host.activity.findViewById<View>(R.id.buttonCoupon).performClick()
        // The confirmation line is checked with endsWith, since text may come before the
        // applied-code message.
        host.runUntil(what = "coupon applied") { host.visibleViews().any { it.endsWith("کد تخفیف BIMITO10 اعمال شد") } }
        host.activity.findViewById<View>(R.id.buttonPay).performClick()
        // nextStartedActivity takes the intent off Robolectric's queue; the gateway is opened as
        // an ACTION_VIEW of a URL.
        val opened = org.robolectric.Shadows.shadowOf(host.activity).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_VIEW, opened.action)
        val gateway = opened.data!!
        assertEquals("/api/general-payment/receipts/57/pay", gateway.path)
        // The amount sent to the gateway must equal the price host.backend quoted for receipt 57.
        assertEquals(host.backend.payment.quoted["57"].toString(), gateway.getQueryParameter("amount"))
        assertEquals("BIMITO10", gateway.getQueryParameter("giftCode"))
        // Fetches the gateway URL for real. host.backend answers it, reports the payment as
        // unpaid, and records that in gatewayPayments.
        assertTrue(java.net.URL(gateway.toString()).readText().contains("\"status\":\"unpaid\""))
        assertEquals("unpaid", host.backend.payment.gatewayPayments["57"])
    }

    @Test
    fun continueHandsThePaymentTheCodeThePreInvoiceReceivedWhichIsReservedForTheReceipt() {
        // The checkout was handed an organisational code, and continuing must carry it on to
        // payment without it being typed again.
        continueToPayment(59, UsedCouponCode("ORG2024"))
        host.runUntil(what = "code applied") { host.visibleViews().any { it.endsWith("کد تخفیف ORG2024 اعمال شد") } }
        // reserved is keyed "code/receipt": ORG2024 is held for receipt 59.
        assertEquals("59", host.backend.payment.reserved["ORG2024/59"])
    }

    @Test
    fun aHandedOnCodeWithBimIsAppliedAsATypedCodeAndThePaymentShowsItsPrice() {
        // The code is handed on in lowercase; the applied message shows it uppercased, as a typed
        // code would be.
        continueToPayment(61, UsedCouponCode("bimito10"))
        host.runUntil(what = "code applied") { host.visibleViews().any { it.endsWith("کد تخفیف BIMITO10 اعمال شد") } }
        assertTrue("pay enabled", host.activity.findViewById<View>(R.id.buttonPay).isEnabled)
        // This screen formats prices with StringUtils.formatPrice; the older screen below uses
        // ValidationUtils.
        val price = com.obbelix.bimito.common.util.StringUtils.formatPrice(host.backend.payment.quoted["61"].toString())
        assertEquals("مبلغ قابل پرداخت: $price تومان", host.text(R.id.textViewPrice))
    }

    @Test
    fun preInvoiceOfAnUnknownOrderShowsTheServerReasonAndRetries() {
        host.signIn()
        host.reachHome()
        openCheckout("404")
        // An unknown receipt gets the server's reason, shown in the view with id error_text.
        host.runUntil(what = "error text") { host.visibleViews().any { it == "error_text: سفارش پیدا نشد" } }
        // The receipt is stored only after the error shows, so the retry below is what loads it.
        travelOrder(404)
        host.activity.findViewById<View>(R.id.retry_button).performClick()
        host.runUntil(what = "rows after retry") { host.visibleViews().any { it.endsWith(": ترکیه") } }
    }

    // ---- receiver / shipping information ----

    @Test
    fun receiverDetailsAndShipmentAreSentThenTheTravelOrderGoesToItsPreInvoice() {
        host.signIn()
        travelOrder(53)
        host.seedAddress()
        host.reachHome()
        host.openReceiver(53, 11)
        // Enter stays disabled until the printed-policy row has been answered.
        assertFalse("enter waits for the printed-policy row", host.enterButton().isEnabled)
        host.pickAddress()
        host.noPrintedPolicy()
        host.runUntil(what = "enter enabled") { host.enterButton().isEnabled }
        // Choosing no printed policy fills the print row with text starting "خیر".
        assertTrue(host.text(R.id.textViewValuePrint).startsWith("خیر"))
        host.enterButton().performClick()
        host.runUntilDestination(R.id.generalOrderCheckOutFragment)
        // The receiver's details are stored per receipt id, as JSON, in
        // host.backend.commonFlow.receivers.
        assertEquals("مریم احمدی", host.backend.commonFlow.receivers["53"]?.get("name")?.asString)
        // With no printed policy, the shipment is still sent, with hasShipping false.
        assertEquals(false, host.backend.commonFlow.shipments["53"]?.get("hasShipping")?.asBoolean)
        host.runUntil(what = "pre-invoice rows") { host.visibleViews().any { it.endsWith(": ترکیه") } }
    }

    @Test
    fun receiverEmailIsCheckedAndAnOrderAlreadyReservedOpensItsPriceSummary() {
        host.signIn()
        travelOrder(54)
        host.seedAddress()
        host.reachHome()
        host.openReceiver(54, 11)
        // the email sheet refuses a malformed email; a good one goes with the receiver's details
        host.navController.navigate(R.id.emailBottomSheet)
        host.runUntilDestination(R.id.emailBottomSheet)
        val sheet = host.topSheet().requireView()
        val field = sheet.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.emailField)
        val register = sheet.findViewById<com.obbelix.bimito.common.customView.SetButton>(R.id.sabtBtn).innerButton
        // An address with no dot after the @ part is refused at once: register is disabled and the
        // field shows an error.
        field.editText!!.setText("maryam@mail")
        assertFalse(register.isEnabled)
        assertEquals("ایمیل معتبر نیست", field.error)
        field.editText!!.setText("maryam@mail.ir")
        assertTrue(register.isEnabled)
        register.performClick()
        // Registering the email closes the sheet back to the receiver step, where the rest of the
        // form is filled.
        host.runUntilDestination(R.id.receiverFragment)
        host.pickAddress()
        host.noPrintedPolicy()
        host.runUntil(what = "enter enabled") { host.enterButton().isEnabled }
        host.enterButton().performClick()
        host.runUntilDestination(R.id.generalOrderCheckOutFragment)
        assertEquals("maryam@mail.ir", host.backend.commonFlow.receivers["54"]?.get("email")?.asString)

        // back on the receiver step of the same order, its reserved shipment goes to the price summary
        host.navController.navigate(R.id.homeFragment)
        host.openReceiver(54, 11)
        // A receipt whose shipment is already reserved is sent to the price summary, not the
        // receiver form.
        host.runUntilDestination(R.id.priceSummaryFragment)
        host.activity.findViewById<com.obbelix.bimito.common.customView.SetButton>(R.id.buttonContinue).innerButton.performClick()
        host.runUntilDestination(R.id.generalOrderCheckOutFragment)
        // Continuing from the summary opens the checkout for this same receipt, as read from the
        // new entry's arguments.
        assertEquals("54", GeneralOrderCheckOutFragmentArgs.fromBundle(host.navController.currentBackStackEntry!!.arguments!!).receiptId)
    }

    // ---- delivery day and time ----

    @Test
    fun theChosenCourierPeriodIsReservedWithTheShipment() {
        host.signIn()
        travelOrder(55)
        host.seedAddress()
        host.reachHome()
        host.openReceiver(55, 11)
        host.pickAddress()
        // Choosing period 1 (the second row) reserves period id 12, as the shipment check below
        // shows.
        host.choosePeriod(1)
        // The print row repeats the chosen time window, which shows the choice was taken before
        // enter is pressed.
        host.runUntil(what = "print row") { host.text(R.id.textViewValuePrint).contains("ساعت 16:00 تا 20:00") }
        host.enterButton().performClick()
        host.runUntilDestination(R.id.generalOrderCheckOutFragment)
        val shipment = host.backend.commonFlow.shipments["55"]!!
        assertEquals(12, shipment.get("reservePeriodId").asInt)
        // The shipment carries the price of the chosen period and the city of the seeded address.
        assertEquals(30000, shipment.get("shippingPrice").asInt)
        assertEquals(101, shipment.getAsJsonObject("address").get("cityID").asInt)
        // Reserving takes one place from period 12: DEFAULT_CAPACITY - 1.
        assertEquals(com.obbelix.bimito.stubs.backend.CommonFlowRoutes.DEFAULT_CAPACITY - 1, host.backend.commonFlow.capacity[12])
    }

    @Test
    fun anAddressWithNoDistrictIsReservedWithTheShipmentWithoutOne() {
        host.signIn()
        travelOrder(57)
        // The seeded address has an empty district.
        host.seedAddress(district = "")
        host.reachHome()
        host.openReceiver(57, 11)
        host.pickAddress()
        host.choosePeriod(1)
        host.enterButton().performClick()
        host.runUntilDestination(R.id.generalOrderCheckOutFragment)
        val address = host.backend.commonFlow.shipments["57"]!!.getAsJsonObject("address")
        // Passes when the district key is absent (the null from get falls back to true) or is JSON
        // null.
        assertTrue(address.get("district")?.isJsonNull ?: true)
    }

    @Test
    fun aFullPeriodCannotBeChosenAndOneFilledMeanwhileIsRefusedWithANewTimeAsked() {
        // Set before the screens load, so period 11, the first row, is already full when the
        // periods are shown.
        host.backend.commonFlow.capacity[11] = 0
        host.signIn()
        travelOrder(56)
        host.seedAddress()
        host.reachHome()
        host.openReceiver(56, 11)
        host.pickAddress()
        // Tapping the first delivery day opens that day's periods in a sheet.
        host.openDeliveryDays().getChildAt(0).performClick()
        val choices = host.periods()
        // A period with no places left is shown but disabled; the second one stays open.
        assertFalse("a full period", choices[0].isEnabled)
        assertTrue(choices[1].isEnabled)
        // The sheet is closed by hand to get back to the receiver step before choosing again.
        host.topSheet().dismiss()
        host.runUntilDestination(R.id.receiverFragment)
        host.choosePeriod(1)
        host.runUntil(what = "enter enabled") { host.enterButton().isEnabled }
        // The period is taken after the app checked it, so only the server's answer at submit can
        // refuse it.
        host.backend.commonFlow.capacity[12] = 0 // someone else took the last place meanwhile
        host.enterButton().performClick()
        // The refusal is a toast asking for a new delivery time; the test waits for its exact
        // text.
        host.runUntil(what = "refusal") {
            org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "زمان تحویل نامعتبر است لطفا زمان تحویل جدید انتخاب کنید"
        }
        assertEquals(R.id.receiverFragment, host.navController.currentDestination?.id)
        // A refused period reserves nothing: no shipment is stored for receipt 56.
        assertNull(host.backend.commonFlow.shipments["56"])
    }

    // ---- the general payment's gateway choice ----

    @Test
    fun theGatewayChosenInTheSheetIsTheOneThePaymentGoesThrough() {
        // A second gateway is added to host.backend, but the sheet below still offers one row.
        host.backend.payment.gateways[2] = "درگاه بانک ملت"
        host.signIn()
        travelOrder(58)
        host.reachHome()
        // Opens the general payment straight from home, with the receipt id as a plain String
        // argument.
        host.navController.navigate(R.id.generalPaymentFragment, android.os.Bundle().apply { putString("receiptId", "58") })
        host.runUntilDestination(R.id.generalPaymentFragment)
        host.runUntil(what = "price to pay") { host.activity.findViewById<View>(R.id.buttonPay).isEnabled }
        host.activity.findViewById<View>(R.id.buttonIpg).performClick()
        host.runUntilDestination(R.id.generalIpgBottomSheet)
        // The gateway sheet's list has the id recycelerview, spelled as in the layout.
        val list = rowsOf(host.topSheet(), R.id.recycelerview)
        assertEquals("only the first gateway is offered", 1, list.childCount)
        list.getChildAt(0).performClick()
        host.topSheet().requireView().findViewById<com.obbelix.bimito.common.customView.SetButton>(R.id.nextBtn).innerButton.performClick()
        host.runUntilDestination(R.id.generalPaymentFragment)
        // After the sheet closes, the payment screen's gateway button names the gateway picked.
        host.runUntil(what = "gateway shown") { host.text(R.id.buttonIpg) == "درگاه پرداخت: درگاه بانک سامان" }
        host.activity.findViewById<View>(R.id.buttonPay).performClick()
        val gateway = org.robolectric.Shadows.shadowOf(host.activity).nextStartedActivity.data!!
        // The chosen gateway is sent as ipgType "1", and host.backend records the same type for
        // receipt 58.
        assertEquals("1", gateway.getQueryParameter("ipgType"))
        assertTrue(java.net.URL(gateway.toString()).readText().contains("\"status\":\"unpaid\""))
        assertEquals("1", host.backend.payment.gatewayTypes["58"])
    }

    // ---- the older payment screen ----

    /** Signed in, no wallet: the older payment screen of travel order 158 (opened by id), once its price shows. */
    private fun openOlderPayment() {
        // No wallet balance, so the whole price is paid through a gateway.
        host.backend.payment.walletBalance = 0
        host.signIn()
        travelOrder(158)
        host.reachHome()
        // Opens the older payment graph by its id, with Safe Args for receipt "158".
        host.navController.navigate(R.id.payment_nav_graph, com.obbelix.bimito.presentation.insurances.common.payment.payment.PaymentFragmentArgs("158", "1").toBundle())
        // The quote may be stored before the price text is drawn, so both are waited for.
        host.runUntil(what = "price to pay") { host.backend.payment.quoted["158"] != null && host.text(R.id.textViewFinalPriceValue).isNotEmpty() }
    }

    @Test
    fun theGatewaySheetShowsAFailedRequestAndStopsLoading() {
        openOlderPayment()
        // Swapped in after the screen has loaded, so only the gateways request fails, with status
        // 404 and the server's reason.
        host.backend.route("GET", "/api/general-payment/receipts/{receiptID}/ipgs") { com.obbelix.bimito.stubs.backend.BackendStandIn.error(404, 404, "سفارش پیدا نشد") }
        // The rules checkbox is ticked before the payment-way row is used.
        host.activity.findViewById<View>(R.id.checkboxConfirmRules).performClick()
        host.activity.findViewById<View>(R.id.paymentWay).performClick()
        host.runUntilDestination(R.id.ipgBottomSheet)
        // The failure comes up as a toast carrying the server's reason.
        host.runUntil(what = "error shown") { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "سفارش پیدا نشد" }
        // The loading indicator is hidden after the failure, not left spinning.
        assertFalse(host.topSheet().requireView().findViewById<View>(R.id.progressBar).isShown)
    }

    @Test
    fun olderPaymentShowsThePriceAndPaysThroughTheGatewayPickedInItsSheetWhichStaysUnpaid() {
        openOlderPayment()
        // The final price is the quoted amount, formatted by ValidationUtils.formatPrice.
        assertEquals(com.obbelix.bimito.presentation.utils.ValidationUtils.formatPrice(host.backend.payment.quoted["158"].toString()), host.text(R.id.textViewFinalPriceValue))
        // Pay is disabled before the rules are confirmed and a gateway is picked.
        assertFalse(host.activity.findViewById<View>(R.id.buttonPay).isEnabled)
        host.activity.findViewById<View>(R.id.checkboxConfirmRules).performClick()
        host.activity.findViewById<View>(R.id.paymentWay).performClick()
        host.runUntilDestination(R.id.ipgBottomSheet)
        rowsOf(host.topSheet(), R.id.recyclerViewIpg).getChildAt(0).performClick()
        // Picking a row and pressing next closes the sheet back to the payment screen.
        host.topSheet().requireView().findViewById<View>(R.id.nextBtn).performClick()
        host.runUntilDestination(R.id.paymentFragment)
        host.runUntil(what = "pay enabled") { host.activity.findViewById<View>(R.id.buttonPay).isEnabled }
        host.activity.findViewById<View>(R.id.buttonPay).performClick()
        // peekNextStartedActivity waits without taking the intent, so the next line can still take
        // it.
        host.runUntil(what = "gateway opened") { org.robolectric.Shadows.shadowOf(host.activity).peekNextStartedActivity() != null }
        val gateway = org.robolectric.Shadows.shadowOf(host.activity).nextStartedActivity.data!!
        assertEquals("/api/general-payment/receipts/158/pay", gateway.path)
        assertEquals("1", gateway.getQueryParameter("ipgType"))
        assertEquals(host.backend.payment.quoted["158"].toString(), gateway.getQueryParameter("amount"))
        assertTrue(java.net.URL(gateway.toString()).readText().contains("\"status\":\"unpaid\""))
        assertEquals("unpaid", host.backend.payment.gatewayPayments["158"])
    }

    /**
     * Row i of the documents list, or null while the list or that row hasn't been laid out.
     */
    private fun documentRow(i: Int): View? = host.activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerviewDocs)?.getChildAt(i)
    /**
     * If the row is missing, the text is null and toString turns it into "null", so a wait on the
     * status keeps polling instead of throwing.
     */
    private fun documentStatus(i: Int) = documentRow(i)?.findViewById<android.widget.TextView>(R.id.textViewDocumentStatus)?.text.toString()

    /** The documents screen of order 158 (camera and storage allowed), once its document types show. */
    private fun openDocuments() {
        host.reachHome()
        // The permissions are granted up front, so picking an image goes straight to the
        // camera-or-gallery choice with no permission prompt.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
            android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        host.navController.navigate(R.id.documents_nav_graph, android.os.Bundle().apply { putString("receiptId", "158"); putInt("customerId", 7) })
        host.runUntilDestination(R.id.uploadUserDocumentsFragment)
        // Waiting on the status of the second row (index 1) makes sure at least two document rows
        // are laid out.
        host.runUntil(what = "document types") { documentStatus(1) == "انتخاب تصویر" }
    }

    /** Taps document row [i] and chooses the gallery in the camera-or-gallery sheet. */
    private fun openGallery(i: Int) {
        documentRow(i)!!.performClick()
        // The camera-or-gallery choice is a dialog; Robolectric's ShadowDialog gives the latest
        // one shown.
        host.runUntil(what = "camera or gallery") { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(R.id.textViewPickImageGallary).performClick()
    }

    /** Picks a large photo from the gallery for document row [i] and waits for its upload; the photo's file. */
    private fun pickFromGallery(i: Int): java.io.File {
        openGallery(i)
        // The gallery answers with a large photo (noise, so its size follows its pixels)
        val random = java.util.Random(5L + i)
        // Each pixel is random, with its alpha set to 0xFF to keep it opaque. Noise compresses
        // poorly, so the file stays large.
        val photo = android.graphics.Bitmap.createBitmap(IntArray(1200 * 900) { random.nextInt() or (0xFF shl 24) }, 1200, 900, android.graphics.Bitmap.Config.ARGB_8888)
        // Written as JPEG at quality 95 into the app's cache dir, named by row.
        val file = java.io.File(org.robolectric.RuntimeEnvironment.getApplication().cacheDir, "gallery$i.jpg").apply { outputStream().use { photo.compress(android.graphics.Bitmap.CompressFormat.JPEG, 95, it) } }
        // The gallery's answer is handed straight to the current fragment as an activity result
        // carrying the file's Uri.
        @Suppress("DEPRECATION")
        host.currentFragment!!.onActivityResult(3111, android.app.Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(file)))
        // Uploads are keyed "receipt/documentId", with document ids starting at 1: row 0 uploads
        // to "158/1". The row then shows the sent status.
        host.runUntil(what = "upload") { host.backend.documents.uploads["158/${i + 1}"] != null && documentStatus(i) == "ارسال شد" }
        return file
    }

    @Test
    fun aDocumentImagePickedFromTheGalleryIsScaledUploadedAndRemoved() {
        openDocuments()
        val file = pickFromGallery(0)
        val uploaded = host.backend.documents.uploads["158/1"]!!.size
        // The upload must be smaller than a third of the picked file. For example, a
        // 1,500,000-byte file allows at most 499,999 bytes, which only a scaled or recompressed
        // image meets.
        assertTrue("uploaded $uploaded of ${file.length()}", uploaded in 1 until file.length().toInt() / 3)
        // Picking for row 0 leaves row 1 untouched.
        assertEquals("انتخاب تصویر", documentStatus(1))
        documentRow(0)!!.findViewById<View>(R.id.textViewDocumentRemove).performClick()
        host.runUntil(what = "removed") { documentStatus(0) == "انتخاب تصویر" }
    }

    @Test
    fun aDocumentRowOpensTheCameraOrGallerySheetAgainAfterAPickIsCancelled() {
        openDocuments()
        openGallery(0)
        @Suppress("DEPRECATION")
        host.currentFragment!!.onActivityResult(3111, android.app.Activity.RESULT_CANCELED, null)
        host.runUntil(what = "sheet closed") { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing != true }
        // After a cancel, tapping the same row must open the choice again.
        documentRow(0)!!.performClick()
        host.runUntil(what = "camera or gallery again") { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
    }

    @Test
    fun twoDocumentsUploadedOneAfterTheOtherEnableSubmitWhichSendsThemForVerification() {
        openDocuments()
        val submit = host.activity.findViewById<com.obbelix.bimito.common.customView.SetButton>(R.id.buttonEnter).innerButton
        pickFromGallery(0)
        // One uploaded document is not enough; submit stays disabled until both rows are sent.
        assertFalse(submit.isEnabled)
        pickFromGallery(1)
        host.runUntil(what = "submit enabled") { submit.isEnabled }
        submit.performClick()
        host.runUntil(what = "sent for verification") { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "مدارک برای بررسی ارسال شد" }
        // Submitting asks host.backend to verify the documents of receipt 158 with a PUT.
        assertTrue(host.backend.requests.contains("PUT /api/minio/verify/158"))
    }

    // ---- the older payment's discount sheet ----

    private fun finalPriceShows(price: Long) = host.text(R.id.textViewFinalPriceValue) == com.obbelix.bimito.presentation.utils.ValidationUtils.formatPrice(price.toString())

    @Test
    fun aCodeFromTheOlderPaymentsDiscountSheetGoesByItsKindForTheReceiptAndReprices() {
        openOlderPayment()
        val fullPrice = host.backend.payment.quoted["158"]!!
        // Opened with no applied code and receipt "158", so a code entered here is sent for this
        // receipt.
        host.navController.navigate(R.id.paymentDiscountBottomSheet, com.obbelix.bimito.presentation.insurances.common.payment.payment.discount.PaymentDiscountBottomSheetArgs(null, "158").toBundle())
        host.runUntilDestination(R.id.paymentDiscountBottomSheet)
        // an unknown code is refused: the sheet keeps the server's reason and stays
        host.topSheet().requireView().findViewById<EditText>(R.id.codeEditText).setText("NOPE")
        host.topSheet().requireView().findViewById<View>(R.id.sabtBtn).performClick()
        // The refusal is read from the view model's error, not from the screen.
        host.runUntil(what = "refusal") { ((host.topSheet() as PaymentDiscountBottomSheet).viewModel.state.value as PaymentDiscountState).error?.message == "کد سازمانی یافت نشد" }
        assertEquals(R.id.paymentDiscountBottomSheet, host.navController.currentDestination?.id)
        host.topSheet().requireView().findViewById<EditText>(R.id.codeEditText).setText("ORG2024")
        host.topSheet().requireView().findViewById<View>(R.id.sabtBtn).performClick()
        // An accepted organisational code closes the sheet back to payment.
        host.runUntilDestination(R.id.paymentFragment)
        // The quote for 158 drops below the full price, and the shown final price follows it.
        host.runUntil(what = "lower price") { host.backend.payment.quoted["158"]!! < fullPrice && finalPriceShows(host.backend.payment.quoted["158"]!!) }
        assertEquals("158", host.backend.payment.reserved["ORG2024/158"])
        // reopened with the applied code, the sheet offers delete, which resets the coupon
        host.navController.navigate(R.id.paymentDiscountBottomSheet, com.obbelix.bimito.presentation.insurances.common.payment.payment.discount.PaymentDiscountBottomSheetArgs("org2024").toBundle())
        host.runUntilDestination(R.id.paymentDiscountBottomSheet)
        host.topSheet().requireView().findViewById<View>(R.id.deleteBtn).performClick()
        host.runUntilDestination(R.id.paymentFragment)
        // Deleting the code brings the quote back to the full price, and the screen shows it
        // again.
        host.runUntil(what = "full price again") { host.backend.payment.quoted["158"] == fullPrice && finalPriceShows(fullPrice) }
        // a referral code (digits) is set on the receipt
        host.navController.navigate(R.id.paymentDiscountBottomSheet, com.obbelix.bimito.presentation.insurances.common.payment.payment.discount.PaymentDiscountBottomSheetArgs(null, "158").toBundle())
        host.runUntilDestination(R.id.paymentDiscountBottomSheet)
        // An all-digits code goes as a referral and is stored as the receipt's gift code.
        host.topSheet().requireView().findViewById<EditText>(R.id.codeEditText).setText("12345678")
        host.topSheet().requireView().findViewById<View>(R.id.sabtBtn).performClick()
        host.runUntilDestination(R.id.paymentFragment)
        assertEquals("12345678", host.backend.payment.receiptGiftCodes["158"])
        // the referral's coupon holds its percent and amount as an organisational one does
        val payment = (host.activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as androidx.navigation.fragment.NavHostFragment)
            .childFragmentManager.fragments.filterIsInstance<com.obbelix.bimito.presentation.insurances.common.payment.payment.PaymentFragment>().single()
        // The referral's validation result arrives after the sheet closes, so the test waits for
        // its code.
        host.runUntil(what = "referral coupon") { payment.viewModel.getCouponValidationResult()?.code == "12345678" }
        // The referral's coupon result carries a 0.05 percent (delta 0.0, so exact) and a 50000
        // amount, as an organisational coupon would.
        assertEquals(0.05, payment.viewModel.getCouponValidationResult()!!.discountPercent!!, 0.0)
        assertEquals(50000L, payment.viewModel.getCouponValidationResult()!!.discount)
    }
}
