/*
 * Drives the profile pickers and the zone picker inside the running app through its navigation
 * graph. Each test reaches home, navigates to a picker with arguments, types or selects a value
 * and confirms. It then checks two stores: the value handed back to home's back-stack entry under
 * the given result key, and the rows the picker saved, read straight from the app's SQLite file.
 * Reopening a picker checks that saved values are listed and can be deleted, and that the deletion
 * message is shown only once. The zone tests also count the backend requests to tell cached lists
 * from fetched ones.
 */
package com.obbelix.bimito

import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.obbelix.bimito.common.customView.SetButton
import com.obbelix.bimito.common.extensions.isValidHomePhoneNumber
import com.obbelix.bimito.common.extensions.isValidMobileNumber
import com.obbelix.bimito.common.extensions.isValidNationalCode
import com.obbelix.bimito.presentation.bottomSheets.datepicker.birthdate.PersianDate
import com.obbelix.bimito.presentation.bottomSheets.datepicker.birthdate.PersianDatePicker
import com.obbelix.bimito.presentation.bottomSheets.zonePickerBottomSheet.ZoneModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/**
 * The profile pickers and the province/city picker, opened from home as the fire and
 * travel screens open them (destination + arguments), handing their value back to the previous
 * back-stack entry and keeping saved values in the Room tables.
 */
@RunWith(RobolectricTestRunner::class)
class PickersTest {
    /**
     * A new host per test instance, closed after each test.
     */
    private val host = AppHost()

    @After
    fun tearDown() = host.close()


    /**
     * The last DialogFragment among the nav host's children is the most recently opened sheet; it
     * is null before the sheet is attached.
     */
    private fun sheet(): DialogFragment? =
        (host.activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment)
            .childFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull()

    /** Opens picker [dest] with [args] from home and returns its view once it is shown. */
    private fun open(dest: Int, vararg args: Pair<String, Any?>): View {
        // Navigates from the current destination, which is home in every test here.
        host.navController.navigate(dest, bundleOf(*args))
        // R.id.phonePickerDialog is navigated to but lands on R.id.phonePickerBottomSheet, so
        // waiting for the id itself would never end.
        host.runUntilDestination(if (dest == R.id.phonePickerDialog) R.id.phonePickerBottomSheet else dest)
        // The fragment creates its view after the destination changes, so the view is polled for.
        host.runUntil(what = "sheet view") { sheet()?.view != null }
        return sheet()!!.requireView()
    }

    /**
     * Pickers hand their value to the previous entry, which is home's. getBackStackEntry throws
     * IllegalArgumentException if home is not on the back stack.
     */
    private fun result(key: String): Any? =
        host.navController.getBackStackEntry(R.id.homeFragment).savedStateHandle.get<Any>(key)

    /**
     * Reads the app's database file directly and read-only, bypassing Room. Rows come in id order,
     * so the list follows insertion order. It throws while the file or table does not exist yet.
     */
    private fun rows(table: String, column: String): List<String> {
        val path = RuntimeEnvironment.getApplication().getDatabasePath("bimito_db").path
        return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT $column FROM $table ORDER BY id", null).use { c ->
                List(c.count) { c.moveToNext(); c.getString(0) }
            }
        }
    }

    /**
     * SetButton wraps an inner button, and the click must go to that inner button.
     */
    private fun confirm(view: View) = view.findViewById<SetButton>(R.id.button_register).innerButton.performClick()

    /** Saved values shown in the sheet's list [listId]. */
    private fun listed(view: View, listId: Int): Int = view.findViewById<RecyclerView>(listId).adapter?.itemCount ?: 0

    /**
     * The RecyclerView lays out rows after its adapter updates, so the first row's holder is
     * polled for before its delete button is clicked.
     */
    private fun deleteFirst(view: View, listId: Int) {
        val list = view.findViewById<RecyclerView>(listId)
        host.runUntil(what = "row shown") { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.button_delete).performClick()
    }

    /** Types [value], ticks "save", confirms; then reopens, sees it listed, deletes it. */
    private fun saveReturnDelete(dest: Int, key: String, inputId: Int, listId: Int, table: String, column: String, value: String) {
        // The first pass: save a value and check that it is handed back and stored.
        var view = open(dest, "resultKey" to key)
        view.findViewById<EditText>(inputId).setText(value)
        view.findViewById<View>(R.id.checkbox_save).performClick()
        confirm(view)
        host.runUntil(what = "$key result") { result(key) == value }
        // Waiting for home to return means the next open navigates from home again.
        host.runUntilDestination(R.id.homeFragment)
        // Exactly one row holds the value; a duplicate save would fail here.
        assertEquals(listOf(value), rows(table, column))

        // The second pass: the saved value must be listed and then deleted.
        view = open(dest, "resultKey" to key)
        host.runUntil(what = "$table listed") { listed(view, listId) == 1 }
        // The toast count before the deletion, so the deletion's own message can be detected.
        var toasts = ShadowToast.shownToastCount()
        deleteFirst(view, listId)
        host.runUntil(what = "$table emptied") { rows(table, column).isEmpty() }
        host.runUntil(what = "$table list emptied") { listed(view, listId) == 0 }

        // the deletion's message shows once: saving the value again shows it no more
        host.runUntil(what = "deletion message") { ShadowToast.shownToastCount() > toasts }
        // A new baseline after the deletion message: saving again from the same open sheet must
        // add no toast, as the assertion below checks.
        toasts = ShadowToast.shownToastCount()
        view.findViewById<EditText>(inputId).setText(value)
        view.findViewById<View>(R.id.checkbox_save).performClick()
        confirm(view)
        host.runUntil(what = "$table saved again") { rows(table, column) == listOf(value) }
        assertEquals(toasts, ShadowToast.shownToastCount())
    }

    /** Opens the full-name picker for [key], types a name, ticks "save" when [save], confirms. */
    private fun confirmFullName(key: String, save: Boolean) {
        val view = open(R.id.fullNamePickerBottomSheet, "resultKey" to key)
        view.findViewById<EditText>(R.id.edit_text_first_name).setText("علی")
        view.findViewById<EditText>(R.id.edit_text_lastname).setText("رضایی")
        if (save) view.findViewById<View>(R.id.checkbox_save).performClick()
        // The button enables only after both names validate, which is not immediate.
        host.runUntil(what = "confirm enabled") { view.findViewById<SetButton>(R.id.button_register).innerButton.isEnabled }
        confirm(view)
        // The result is the first and last name joined by a single space.
        host.runUntil(what = "name result") { result(key) == "علی رضایی" }
    }

    @Test
    fun fullNamePickerSavesReturnsAndDeletes() {
        host.reachHome()
        confirmFullName("full_name_bottom_sheet", save = true)
        assertEquals(listOf("علی رضایی"), rows("FullNameTable", "fullName"))

        // A saved name is picked from the list; a deletion comes back as "delete_bottom_sheet".
        val view = open(R.id.fullNamePickerBottomSheet, "resultKey" to "name2")
        host.runUntil(what = "name listed") { listed(view, R.id.recyclerview_full_name) == 1 }
        // Writes the deletion result onto the picker's own entry, as a delete confirmation would;
        // the picker must react by removing the row.
        host.navController.currentBackStackEntry!!.savedStateHandle["delete_bottom_sheet"] = "علی رضایی"
        host.runUntil(what = "name deleted") { rows("FullNameTable", "fullName").isEmpty() }
    }

    @Test
    fun fullNamePickerHandsBackButStoresNoNameWithSaveUnticked() {
        host.reachHome()
        // confirmFullName already checked the handed-back name; with save unticked, no row may be
        // written.
        confirmFullName("full_name_bottom_sheet", save = false)
        assertEquals(emptyList<String>(), rows("FullNameTable", "fullName"))
    }

    @Test
    fun fullNamePickerRejectsNonPersianOrShortNames() {
        host.reachHome()
        // Opened without a result key, since nothing is confirmed here.
        val view = open(R.id.fullNamePickerBottomSheet)
        // A Latin first name and a two-letter last name, so each field must show an error.
        view.findViewById<EditText>(R.id.edit_text_first_name).setText("Ali")
        view.findViewById<EditText>(R.id.edit_text_lastname).setText("رض")
        // Gives the validation time to run before the errors are read.
        host.idleFor(300)
        assertTrue(view.findViewById<TextInputLayout>(R.id.input_layout_first_name).error != null)
        assertTrue(view.findViewById<TextInputLayout>(R.id.input_layout_last_name).error != null)
        assertFalse(view.findViewById<SetButton>(R.id.button_register).innerButton.isEnabled)
    }

    @Test
    fun birthDatePickerReturnsTheShamsiDateAndKeepsIt() {
        host.reachHome()
        // The birthDate argument presets the wheels.
        var view = open(R.id.birthDatePickerBottomSheet, "birthDate" to "1370/05/20", "resultKey" to "birth_date_bottom_sheet")
        val wheels = view.findViewById<PersianDatePicker>(R.id.date_picker)
        assertEquals("1370/05/20", wheels.getDisplayPersianDate().toString())
        wheels.setDisplayPersianDate(PersianDate().apply { setDate(1299, 1, 1) })
        assertEquals("1300/01/01", wheels.getDisplayPersianDate().toString()) // 1300 starts the range
        wheels.setDisplayPersianDate(PersianDate().apply { setDate(1401, 12, 30) })
        assertEquals("1401/12/29", wheels.getDisplayPersianDate().toString()) // 1401 is no leap year
        wheels.setDisplayPersianDate(PersianDate().apply { setDate(1403, 12, 30) })
        assertEquals("1403/12/30", wheels.getDisplayPersianDate().toString()) // 1403 is one
        wheels.setDisplayPersianDate(PersianDate().apply { setDate(1375, 7, 31) })
        assertEquals("1375/07/30", wheels.getDisplayPersianDate().toString()) // Mehr has 30 days
        // Saves the wheels' final value, 1375/07/30.
        view.findViewById<View>(R.id.checkbox_save).performClick()
        confirm(view)
        host.runUntil(what = "date result") { result("birth_date_bottom_sheet") == "1375/07/30" }
        host.runUntil(what = "date saved") { rows("BirthDateTable", "birthDate") == listOf("1375/07/30") }

        view = open(R.id.birthDatePickerBottomSheet, "resultKey" to "birth_date_bottom_sheet")
        host.runUntil(what = "date listed") { listed(view, R.id.recyclerview_birth_date) == 1 }
        // Unlike saveReturnDelete, this count is taken before the deletion, so +1 below covers
        // only the deletion message and leaves no room for a toast on the re-save.
        val toasts = ShadowToast.shownToastCount()
        deleteFirst(view, R.id.recyclerview_birth_date)
        host.runUntil(what = "date deleted") { rows("BirthDateTable", "birthDate").isEmpty() }
        // the deletion's message shows once: saving a date again shows it no more
        host.runUntil(what = "deletion message") { ShadowToast.shownToastCount() > toasts }
        view.findViewById<View>(R.id.checkbox_save).performClick()
        confirm(view)
        // The re-saved date is whatever the wheels show, so only the row count is checked.
        host.runUntil(what = "date saved again") { rows("BirthDateTable", "birthDate").size == 1 }
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
    }

    @Test
    fun mobilePickerSavesReturnsAndDeletes() {
        host.reachHome()
        saveReturnDelete(
            R.id.mobilePickerBottomSheet, "mobile_picker", R.id.edit_text_mobile, R.id.recycler_view_mobile_number,
            "MobileNumberTable", "mobileNumber", "09121234567"
        )
    }

    @Test
    fun nationalCodePickerSavesReturnsAndDeletes() {
        host.reachHome()
        saveReturnDelete(
            R.id.nationalCodePickerBottomSheet, "national_code_bottom_sheet", R.id.edit_text_national_code,
            R.id.recyclerview_national_code, "NationalCodeTable", "nationalCode", "0499370899"
        )
    }

    /**
     * Goes through phonePickerDialog, which open() resolves to the phone sheet.
     */
    @Test
    fun phonePickerOpenedByItsGlobalActionSavesReturnsAndDeletes() {
        host.reachHome()
        saveReturnDelete(
            R.id.phonePickerDialog, "phone_picker", R.id.edit_text_phone, R.id.recyclerview_phone_number,
            "PhoneNumberTable", "phoneNumber", "02188776655"
        )
    }

    @Test
    fun numberFieldsRefuseInvalidValues() {
        host.reachHome()
        val view = open(R.id.nationalCodePickerBottomSheet)
        val field = view.findViewById<EditText>(R.id.edit_text_national_code)
        val button = view.findViewById<SetButton>(R.id.button_register).innerButton
        field.setText("0499370899")
        // Validation runs on each text change, so the button state is checked right after setText.
        assertTrue(button.isEnabled)
        field.setText("0499370898") // wrong check digit
        assertFalse(button.isEnabled)
        assertTrue(view.findViewById<TextInputLayout>(R.id.input_layout_national_code).error != null)

        // Persian digits are accepted like ASCII digits.
        assertTrue(isValidNationalCode("0499370899") && isValidNationalCode("۰۴۹۹۳۷۰۸۹۹"))
        // A repeated digit, nine digits, and a letter among the digits are all refused.
        assertFalse(isValidNationalCode("1111111111") || isValidNationalCode("049937089") || isValidNationalCode("04993708a9"))
        assertTrue(isValidMobileNumber("09121234567") && isValidMobileNumber("۰۹۱۲۱۲۳۴۵۶۷"))
        // Ten digits and a number not starting with 09 are refused.
        assertFalse(isValidMobileNumber("0912123456") || isValidMobileNumber("08121234567"))
        // A leading plus is accepted.
        assertTrue(isValidHomePhoneNumber("02188776655") && isValidHomePhoneNumber("+03132221100"))
        // A mobile number is not a home number, and ten digits are too few.
        assertFalse(isValidHomePhoneNumber("09121234567") || isValidHomePhoneNumber("0218877665"))
    }

    @Test
    fun deliveryZonePickerListsTheOrdersDeliveryProvinces() {
        // Configured before the app starts so the backend already knows order 77's delivery zone
        // (3).
        host.backend.pickers.deliveryByOrder[77L] = listOf(3)
        host.reachHome()
        // The WithOutCache variant fetches the provinces for order parentId from the server, which
        // the request check below confirms.
        val view = open(R.id.zonePickerBottomSheetWithOutCache, "pickerType" to "province", "parentId" to 77L)
        val list = view.findViewById<RecyclerView>(R.id.recycler_view)
        host.runUntil(what = "delivery provinces") { list.adapter?.itemCount == 1 }
        assertTrue(host.backend.requests.contains("GET /api/common/orders/77/delivery-zones"))
        host.runUntil(what = "row") { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The clicked province comes back to home as a ZoneModel under the key "province".
        host.runUntil(what = "province result") { (result("province") as? ZoneModel)?.name == "خراسان رضوی" }
    }

    @Test
    fun zonePickerListsCachedProvincesFiltersThemAndThenTheProvincesCities() {
        host.reachHome() // the start fills the zone cache once
        // runCatching covers the moment before the table exists; five cities mean the start-up
        // fill has finished.
        host.runUntil(what = "zone cache") { runCatching { rows("cityTable", "name").size }.getOrNull() == 5 }
        var view = open(R.id.zonePickerBottomSheet, "pickerType" to "province")
        var list = view.findViewById<RecyclerView>(R.id.recycler_view)
        host.runUntil(what = "provinces") { list.adapter?.itemCount == 3 }
        // The query narrows the three provinces to one.
        view.findViewById<androidx.appcompat.widget.SearchView>(R.id.search_view).setQuery("اصف", false)
        host.runUntil(what = "filtered") { list.adapter?.itemCount == 1 }
        host.runUntil(what = "row") { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        host.runUntil(what = "province result") { (result("province") as? ZoneModel)?.name == "اصفهان" }
        // Cities are filtered by provinceId; province 2 has two cities in the cache.
        view = open(R.id.zonePickerBottomSheet, "pickerType" to "city", "provinceId" to 2)
        list = view.findViewById(R.id.recycler_view)
        host.runUntil(what = "cities") { list.adapter?.itemCount == 2 }
        // Only the start-up fill requested zones, so both picker lists were served from the cache.
        assertEquals(1, host.backend.requests.count { it == "GET /api/common/zones" })
    }
}
