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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Common insurance flow (J52..J60), reached from the app's start the way the fire and travel orders reach it. */
@RunWith(RobolectricTestRunner::class)
class CommonFlowTest {
    private val host = AppHost()

    @After
    fun tearDown() = host.close()

    private fun reachHome() {
        host.launch()
        host.runUntilDestination(R.id.onboardingFragment)
        host.activity.findViewById<View>(R.id.closeBtn).performClick()
        host.runUntilDestination(R.id.homeFragment)
    }

    /** Opens the discount sheet with the arguments the fire compare screen passes (insurance code 50). */
    private fun openDiscountSheet(): DialogFragment {
        reachHome()
        host.navController.navigate(
            DiscountNavigationDirections.actionGlobalDiscountBottomSheet(DiscountType.Compare, 50, null, null, null, null, null)
        )
        host.runUntilDestination(R.id.discountBottomSheet)
        return (host.activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as androidx.navigation.fragment.NavHostFragment)
            .childFragmentManager.fragments.last { it is DialogFragment } as DialogFragment
    }

    private fun submit(sheet: DialogFragment, code: String) {
        sheet.requireView().findViewById<EditText>(R.id.edit_text_discount).setText(code)
        sheet.requireView().findViewById<View>(R.id.button_register).let {
            (it as com.obbelix.bimito.common.customView.SetButton).innerButton.performClick()
        }
    }

    private fun discountResult(): ValidateCouponCodeResponseModel? =
        host.navController.getBackStackEntry(R.id.homeFragment).savedStateHandle.get("discount_bottom_sheet")

    @Test
    fun j52_couponValidatedOnTheBackendIsHandedBackToTheCaller() {
        val sheet = openDiscountSheet()
        submit(sheet, "BIMITO10")
        host.runUntil(what = "discount result") { discountResult()?.code == "BIMITO10" }
        assertEquals(10.0, discountResult()?.discountPercent)
        host.runUntilDestination(R.id.homeFragment)
        assertTrue(host.backend.requests.contains("GET /api/coupon/codes/BIMITO10/validate"))
    }

    @Test
    fun discountCodesAreSentByKindAndUnknownCodesAreRefused() {
        // organisational codes are reserved, digits are referral (gift) codes, the rest are coupons
        assertEquals(DiscountRules.Kind.ORGANISATIONAL, DiscountRules.kindOf("ORG2024"))
        assertEquals(DiscountRules.Kind.REFERRAL, DiscountRules.kindOf("12345678"))
        assertEquals(DiscountRules.Kind.COUPON, DiscountRules.kindOf("BIMITO10"))
        assertFalse(DiscountRules.isUsable("AB", 50))
        assertFalse(DiscountRules.isUsable("BIM-10", 50))
        assertTrue(DiscountRules.isUsable("BIMITO10", 50))

        val sheet = openDiscountSheet()
        submit(sheet, "NOPE1234")
        host.runUntil(what = "validate call") { host.backend.requests.contains("GET /api/coupon/codes/NOPE1234/validate") }
        host.idleFor(500)
        assertEquals(R.id.discountBottomSheet, host.navController.currentDestination?.id)
        assertNull(discountResult())
    }

    private fun topSheet(): DialogFragment =
        (host.activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as androidx.navigation.fragment.NavHostFragment)
            .childFragmentManager.fragments.last { it is DialogFragment } as DialogFragment

    private fun rowsOf(sheet: DialogFragment, listId: Int): androidx.recyclerview.widget.RecyclerView {
        val list = sheet.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(listId)
        host.runUntil(what = "rows") { list.childCount > 0 }
        return list
    }

    private fun <T> homeResult(key: String): T? = host.navController.getBackStackEntry(R.id.homeFragment).savedStateHandle.get<T>(key)

    @Test
    fun j60_companySortAndCompaniesPickersHandTheChoiceBack() {
        reachHome()
        host.navController.navigate(MainDirections.actionGlobalSortPickerBottomSheet("مرتب‌سازی", SortModel(SortType.CHEAPEST, true)))
        host.runUntilDestination(R.id.sortPickerBottomSheet)
        rowsOf(topSheet(), R.id.recycler_view_sort).getChildAt(1).performClick()
        host.runUntilDestination(R.id.homeFragment)
        assertEquals(SortType.MOST_EXPENSIVE, homeResult<SortModel>("sort_bottom_sheet")?.type)

        host.navController.navigate(MainDirections.actionGlobalCompanyPickerBottomSheet())
        host.runUntilDestination(R.id.companyPickerBottomSheet)
        val sheet = topSheet()
        sheet.requireView().findViewById<androidx.appcompat.widget.SearchView>(R.id.search_view_companies).setQuery("آسیا", false)
        host.runUntil(what = "search") { rowsOf(sheet, R.id.recyclerview_companies).childCount == 1 }
        rowsOf(sheet, R.id.recyclerview_companies).getChildAt(0).performClick()
        host.runUntilDestination(R.id.homeFragment)
        assertEquals(2, homeResult<CompanyModel>("KEY_BOTTOM_SHEET_COMPANY_BACK_STACK")?.id)

        val companies = arrayListOf(CompanyModel(1, "iran", "بیمه ایران"), CompanyModel(2, "asia", "بیمه آسیا"), CompanyModel(3, "dana", "بیمه دانا"))
        host.navController.navigate(MainDirections.actionGlobalCompaniesPickerBottomSheet(CompaniesList(companies, listOf(1))))
        host.runUntilDestination(R.id.companiesPickerBottomSheet)
        val many = topSheet()
        rowsOf(many, R.id.recyclerview_companies).getChildAt(2).performClick()
        (many.requireView().findViewById<View>(R.id.button_observe) as com.obbelix.bimito.common.customView.SetButton).innerButton.performClick()
        host.runUntilDestination(R.id.homeFragment)
        assertEquals(listOf(1, 3), homeResult<ArrayList<CompanyModel>>("companies_bottom_sheet")?.map { it.id })
    }

    private fun signIn() {
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("token_prefs", android.content.Context.MODE_PRIVATE).edit()
            .putString("access_token", host.backend.accessToken).putString("refresh_token", host.backend.refreshToken).commit()
    }

    /** A travel order (Iran insurance, up to 7 days, Turkey, two passengers) kept by the stand-in under [id]. */
    private fun travelOrder(id: Long) {
        host.backend.travel.receipts[id] = com.google.gson.JsonParser.parseString(
            """{"companyID":1,"durationID":1,"countriesID":[1],"passengerAgeIDs":[1,2],"zoneID":1}"""
        ).asJsonObject
    }

    private fun openCheckout(receiptId: String) {
        host.navController.navigate(
            R.id.generalOrderCheckOutFragment,
            GeneralOrderCheckOutFragmentArgs(InsuranceType.TYPE_TRAVEL, null, receiptId).toBundle()
        )
        host.runUntilDestination(R.id.generalOrderCheckOutFragment)
    }

    @Test
    fun j56_travelOrderPreInvoiceListsTheOrder() {
        signIn()
        travelOrder(41)
        reachHome()
        openCheckout("41")
        host.runUntil(what = "pre-invoice rows") { host.visibleViews().any { it.endsWith(": ترکیه") } }
        val shown = host.visibleViews()
        assertTrue(shown.toString(), shown.any { it.endsWith(": بیمه ایران") } && shown.any { it.endsWith(": تا ۷ روز") })
        assertTrue(host.backend.requests.contains("GET /api/travel-insurance/receipts/41/checkout"))
    }

    @Test
    fun j57_continueFromThePreInvoicePaysThroughTheGatewayWhichStaysUnpaid() {
        signIn()
        travelOrder(57)
        reachHome()
        openCheckout("57")
        host.runUntil(what = "pre-invoice rows") { host.visibleViews().any { it.endsWith(": ترکیه") } }
        host.activity.findViewById<com.obbelix.bimito.common.customView.SetButton>(R.id.button_enter).innerButton.performClick()
        host.runUntilDestination(R.id.generalPaymentFragment)
        host.runUntil(what = "price to pay") { host.activity.findViewById<View>(R.id.buttonPay).isEnabled }
        host.activity.findViewById<EditText>(R.id.editTextCoupon).setText("BIMITO10")
        host.activity.findViewById<View>(R.id.buttonCoupon).performClick()
        host.runUntil(what = "coupon applied") { host.visibleViews().any { it.endsWith("کد تخفیف BIMITO10 اعمال شد") } }
        host.activity.findViewById<View>(R.id.buttonPay).performClick()
        val opened = org.robolectric.Shadows.shadowOf(host.activity).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_VIEW, opened.action)
        val gateway = opened.data!!
        assertEquals("/api/general-payment/receipts/57/pay", gateway.path)
        assertEquals(host.backend.payment.quoted["57"].toString(), gateway.getQueryParameter("amount"))
        assertEquals("BIMITO10", gateway.getQueryParameter("giftCode"))
        assertTrue(java.net.URL(gateway.toString()).readText().contains("\"status\":\"unpaid\""))
        assertEquals("unpaid", host.backend.payment.gatewayPayments["57"])
    }

    @Test
    fun preInvoiceOfAnUnknownOrderShowsTheServerReasonAndRetries() {
        signIn()
        reachHome()
        openCheckout("404")
        host.runUntil(what = "error text") { host.visibleViews().any { it == "error_text: سفارش پیدا نشد" } }
        travelOrder(404)
        host.activity.findViewById<View>(R.id.retry_button).performClick()
        host.runUntil(what = "rows after retry") { host.visibleViews().any { it.endsWith(": ترکیه") } }
    }
}
