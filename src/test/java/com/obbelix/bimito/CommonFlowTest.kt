package com.obbelix.bimito

import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet.DiscountRules
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet.model.DiscountType
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet.model.ValidateCouponCodeResponseModel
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
}
