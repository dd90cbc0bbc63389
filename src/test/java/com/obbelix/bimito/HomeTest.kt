package com.obbelix.bimito

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.stubs.backend.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Home dashboard: banners, FAQ preview and, for a signed-in user, the insurance lists. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val host = AppHost()

    @After
    fun tearDown() = host.close()


    /**
     * Counts rows only for a list that is actually shown. A hidden list still holding an adapter
     * counts as 0, and a list with no adapter also gives 0.
     */
    private fun shownCount(id: Int): Int {
        val list = host.activity.findViewById<RecyclerView>(id)
        return if (list.isShown) list.adapter?.itemCount ?: 0 else 0
    }

    @Test
    fun guestSeesBannersAndFaqPreviewButNoInsurances() {
        host.reachHome()
        host.runUntil(what = "faq preview") { shownCount(R.id.faqList) == 2 }
        host.runUntil(what = "banners") { shownCount(R.id.bannerList) == 1 }
        assertTrue(host.backend.requests.contains("GET /api/marketing/faqs/third-party-insurance"))
        // A guest must trigger no user-insurance request of any kind, whatever its path.
        assertTrue(host.backend.requests.none { it.contains("user-insurances") })
        println(host.visibleViews())
    }

    @Test
    fun signedInUserSeesPendingIssuedAndRenewableInsurances() {
        host.signIn()
        // The test waits below for one of these three to be shown as pending and two as completed.
        // The extendable receipt supplies the single renewable row.
        host.backend.myInsures += BackendStandIn.myInsurance(1, "بیمه بدنه", "بیمه ایران", 1, "در حال بررسی")
        host.backend.myInsures += BackendStandIn.myInsurance(2, "بیمه شخص ثالث", "بیمه آسیا", 5, "صادر شده")
        host.backend.myInsures += BackendStandIn.myInsurance(3, "بیمه آتش‌سوزی", "بیمه ما", 4, "صادر شده")
        host.backend.extendableReceipts += BackendStandIn.extendableReceipt(4, "بیمه مسافرتی", "بیمه ما", "1404/02/02")
        host.reachHome()
        host.runUntil(what = "insurances") { shownCount(R.id.pendingList) == 1 && shownCount(R.id.completedList) == 2 }
        host.runUntil(what = "renewable") { shownCount(R.id.renewableList) == 1 }
        println(host.visibleViews())
        assertEquals(View.VISIBLE, host.activity.findViewById<View>(R.id.myInsuresButton).visibility)
    }
}
