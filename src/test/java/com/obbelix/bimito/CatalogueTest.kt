/*
 * Drives the app under Robolectric through one AppHost per test: it seeds the host's backend
 * catalogue, FAQ and deposit data first, then navigates and polls the UI with runUntil until lists
 * reach the expected sizes. Each test checks what the screens show and which requests the backend
 * logged. count turns any missing, hidden or adapter-less list into 0, so a pending wait keeps
 * polling instead of failing. The wage tests share reachWage, which must seed before the screen
 * loads, and pick, which confirms a date picker after optionally moving its first wheel back.
 */
package com.obbelix.bimito

import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar
import com.obbelix.bimito.common.customView.LoadingButton
import com.obbelix.bimito.presentation.wage.WageFragment
import com.obbelix.bimito.stubs.backend.CatalogueRoutes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The insurance catalogue, the FAQ by category, the marketer's wages by date range and a deposit's details. */
@RunWith(RobolectricTestRunner::class)
class CatalogueTest {
    /**
     * JUnit 4 builds a new instance for every test method, so each test gets its own host, which
     * tearDown closes.
     */
    private val host = AppHost()

    @After
    fun tearDown() = host.close()


    /**
     * Reads the adapter's item count, not the attached children, so rows not yet laid out still
     * count once the adapter holds them.
     */
    private fun count(root: View, listId: Int): Int {
        val list = root.findViewById<RecyclerView>(listId) ?: return 0
        return if (list.isShown) list.adapter?.itemCount ?: 0 else 0
    }

    private fun section(id: Int) = host.activity.findViewById<View>(id)

    @Test
    fun catalogueShowsBundledSectionsAndTheServersOrganisationList() {
        // Cleared first so the server list holds exactly the two seeded organisations that the
        // later wait for 2 rows expects.
        host.backend.catalogue.orgs.clear()
        host.backend.catalogue.orgs += CatalogueRoutes.org(10, "بیمه سازمانی", 1)
        host.backend.catalogue.orgs += CatalogueRoutes.org(13, "بیمه تکمیلی کارکنان", 2)
        host.reachHome()
        host.activity.findViewById<View>(R.id.allInsurancesFragment).performClick()
        host.runUntilDestination(R.id.allInsurancesFragment)
        // Nothing seeds the vehicle and personal sections, so their counts of 3 and 5 come from
        // the app itself; only the organisation list needs the insurance-orgs request.
        host.runUntil(what = "vehicle section") { count(section(R.id.vehicle_layout), R.id.recyclerView) == 3 }
        assertEquals(5, count(section(R.id.personal_layout), R.id.recyclerView))
        host.runUntil(what = "online org list") { count(section(R.id.org_layout), R.id.recyclerView) == 2 }
        assertTrue(host.backend.requests.contains("GET /api/common/insurance-orgs"))
    }

    @Test
    fun faqListsQuestionsOfTheChosenTagAndOpensOneInFull() {
        // Each array is a question followed by its answer, filed under the tag key that the
        // request path later names.
        host.backend.faqs["travel-insurance"] = mutableListOf(arrayOf("بیمه مسافرتی چه هزینه‌هایی را می‌پوشاند؟", "هزینه‌های درمان در سفر خارجی."))
        host.reachHome()
        host.navController.navigate(R.id.fqaFragment)
        host.runUntilDestination(R.id.fqaFragment)
        val root = host.currentFragment!!.requireView()
        // Before any tag is tapped, the default tag's two questions are listed.
        host.runUntil(what = "default tag's questions") { count(root, R.id.recyclerViewFaq) == 2 }
        val tags = root.findViewById<RecyclerView>(R.id.recyclerViewFqaTags)
        // Waits for at least three attached tag views because the third one, index 2, is tapped
        // next and should load the travel-insurance questions.
        host.runUntil(what = "tags") { tags.childCount >= 3 }
        tags.getChildAt(2).performClick()
        host.runUntil(what = "travel questions") { count(root, R.id.recyclerViewFaq) == 1 }
        assertTrue(host.backend.requests.contains("GET /api/marketing/faqs/travel-insurance"))
        val faqList = root.findViewById<RecyclerView>(R.id.recyclerViewFaq)
        // Item count and attached children can differ, and only an attached row can be clicked, so
        // this waits for the row view itself.
        host.runUntil(what = "question row") { faqList.childCount == 1 }
        faqList.getChildAt(0).performClick()
        host.runUntilDestination(R.id.faqMoreBottomSheet)
        // Gives the sheet's dialog time to show before its views are read.
        host.idleFor(300)
        // The sheet is a child of a top-level fragment, the nav host, so child fragment managers
        // are searched and the newest DialogFragment is taken.
        val sheet = host.navController.let { host.activity.supportFragmentManager.fragments }
            .flatMap { it.childFragmentManager.fragments }.filterIsInstance<DialogFragment>().last()
        val answer = sheet.dialog!!.findViewById<TextView>(R.id.answer)
        assertEquals("هزینه‌های درمان در سفر خارجی.", answer.text.toString())
    }

    /** Picks a date in the picker the [input] opens: [yearsBack] years before the date it shows. */
    private fun pick(input: View, picker: () -> AlertDialog?, yearsBack: Int = 0) {
        input.performClick()
        host.idleFor(100)
        val dialog = picker()!!
        // The dialog's views are searched only when a shift is asked; the first NumberPicker found
        // depth-first is taken as the year wheel and lowered by yearsBack.
        if (yearsBack != 0) {
            val wheels = wheels(dialog.window!!.decorView)
            wheels[0].value = wheels[0].value - yearsBack
        }
        // Confirming with the positive button is what hands the date to the input.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        host.idleFor(100)
    }

    /**
     * Collects NumberPickers depth-first in child order; a view that is neither a picker nor a
     * ViewGroup adds nothing.
     */
    private fun wheels(root: View): List<NumberPicker> =
        if (root is NumberPicker) listOf(root) else (root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { wheels(g.getChildAt(it)) } }.orEmpty()

    /**
     * persianMonth is zero-based here, hence the +1; for example month index 0 and day 5 give
     * "-01-05".
     */
    private fun today(): String {
        val c = PersianCalendar()
        return "%04d-%02d-%02d".format(c.persianYear, c.persianMonth + 1, c.persianDay)
    }

    private fun reachWage(): WageFragment {
        host.signIn()
        // This partner demand is the figure that the paid-amount text is later checked to contain.
        host.backend.catalogue.partnerDemand = 350_000
        // The first deposit is dated today and the second is in 1390, so a search from a year ago
        // to today matches only the first.
        host.backend.catalogue.deposits += CatalogueRoutes.deposit("${today()} 10:30",
            arrayOf("شخص ثالث", 4_000_000L, 5.0), arrayOf("بدنه", 6_000_000L, 10.0))
        host.backend.catalogue.deposits += CatalogueRoutes.deposit("1390-01-05 09:00", arrayOf("عمر", 1_000_000L, 5.0))
        host.reachHome()
        host.navController.navigate(R.id.wageFragment)
        host.runUntilDestination(R.id.wageFragment)
        return host.currentFragment as WageFragment
    }

    @Test
    fun wageSearchListsTheRangesDepositsAndOpensOnesDetails() {
        val wage = reachWage()
        val root = wage.requireView()
        val search = root.findViewById<LoadingButton>(R.id.searchButton).getInnerButton()
        // The search button starts disabled and stays so until both dates are set.
        assertFalse(search.isEnabled)
        // The start date is moved a year back and the end date keeps today, which gives a one-year
        // range.
        pick(root.findViewById(R.id.startDateInput), { wage.startDatePicker.dialog }, yearsBack = 1)
        host.idleFor(100)
        assertFalse("search needs both dates", search.isEnabled)
        pick(root.findViewById(R.id.endDateInput), { wage.endDatePicker.dialog })
        host.runUntil(what = "search enabled") { search.isEnabled }
        search.performClick()
        host.runUntil(what = "deposits") { count(root, R.id.recyclerViewWagesList) == 1 }
        assertTrue(root.findViewById<TextView>(R.id.paidAmount).text.contains("350000"))
        val list = root.findViewById<RecyclerView>(R.id.recyclerViewWagesList)
        host.runUntil(what = "deposit row") { list.childCount == 1 }
        // The marketing share is summed over the deposit's lines: 4,000,000 × 5% = 200,000 plus
        // 6,000,000 × 10% = 600,000 gives 800,000.
        assertEquals("800,000", list.getChildAt(0).findViewById<TextView>(R.id.amount).text.toString())
        list.getChildAt(0).performClick()
        host.runUntilDestination(R.id.wageDetailsFragment)
        val details = host.currentFragment!!.requireView()
        host.runUntil(what = "bought insurances") { count(details, R.id.recyclerViewWageDetailsList) == 2 }
        assertEquals("800,000", details.findViewById<TextView>(R.id.marketingShareAmount).text.toString())
        // depositTime shows the time part of the seeded "today 10:30" stamp.
        assertEquals("10:30", details.findViewById<TextView>(R.id.depositTime).text.toString())
    }

    @Test
    fun wageSearchWithStartAfterEndIsRefusedAndListsNothing() {
        val wage = reachWage()
        val root = wage.requireView()
        // Start keeps today and end moves a year back, so the start falls after the end.
        pick(root.findViewById(R.id.startDateInput), { wage.startDatePicker.dialog })
        pick(root.findViewById(R.id.endDateInput), { wage.endDatePicker.dialog }, yearsBack = 1)
        val search = root.findViewById<LoadingButton>(R.id.searchButton).getInnerButton()
        host.runUntil(what = "search enabled") { search.isEnabled }
        search.performClick()
        // The search still reaches the paid-list endpoint; the wait is on that request so the
        // refusal can be checked after it.
        host.runUntil(what = "refused search") { host.backend.requests.contains("POST /api/marketer/paid-list") }
        // Gives any reply time to render before the test asserts that nothing appeared.
        host.idleFor(500)
        assertEquals(0, count(root, R.id.recyclerViewWagesList))
        assertFalse(root.findViewById<View>(R.id.paidAmount).isShown)
    }
}
