package com.obbelix.bimito

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.obbelix.bimito.common.customView.SetButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import android.app.Dialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import com.obbelix.bimito.common.extensions.AppRole
import com.obbelix.bimito.presentation.bottomSheets.editPhoneNumberBottomSheet.EditPhoneNumberBottomSheet
import com.obbelix.bimito.presentation.bottomSheets.middleLoginBottomSheet.MiddleEnterMobileBottomSheet
import com.obbelix.bimito.presentation.bottomSheets.middleLoginBottomSheet.MiddleOtpBottomSheet
import com.obbelix.bimito.presentation.bottomSheets.middleLoginBottomSheet.MiddlePasswordBottomSheet
import com.obbelix.bimito.presentation.bottomSheets.otpBottomSheet.OtpBottomSheet
import org.robolectric.shadows.ShadowDialog
import androidx.recyclerview.widget.RecyclerView
import com.obbelix.bimito.presentation.bottomSheets.profileBottomSheet.ProfileBottomSheet
import com.obbelix.bimito.stubs.backend.BackendStandIn
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Sign-in by password, registration, password reset, one-time code, the in-flow login
 * sheets, change of mobile number, token refresh.
 */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val host = AppHost()
    /**
     * A well-formed mobile number: 11 digits starting with 09. mobileNumberRules accepts this
     * shape and rejects "0912" and "19121234567".
     */
    private val phone = "09121234567"

    @After
    fun tearDown() {
        // The seller flag is global and one test sets it to true, so it is reset here; otherwise
        // later tests would run as the seller app.
        AppRole.isSellerApp = false
        host.close()
    }

    /**
     * A getter rather than a stored value, so it is fetched through the current Robolectric
     * application on every read. The tests read access_token and refresh_token here to see whether
     * a session was stored or cleared.
     */
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("token_prefs", Context.MODE_PRIVATE)


    /**
     * Looks views up in the nav host's current fragment. If no fragment or view exists, the !! and
     * requireView throw, so reaching an unexpected destination fails loudly instead of silently.
     */
    private fun <T : View> view(id: Int): T = host.currentFragment!!.requireView().findViewById(id)
    /**
     * Sets the text on the layout's inner EditText so that the fragment's own text watchers run
     * validation, as they would for a user typing.
     */
    private fun type(layoutId: Int, text: String) = view<TextInputLayout>(layoutId).editText!!.setText(text)
    /**
     * Clicks go to SetButton's innerButton, and the enabled checks in the tests also read
     * innerButton.
     */
    private fun click(buttonId: Int) = view<SetButton>(buttonId).innerButton.performClick()

    /** Home -> login flow -> mobile number entered and sent. */
    private fun enterMobile(number: String) {
        host.reachHome()
        host.navController.navigate(R.id.action_global_auth)
        host.runUntilDestination(R.id.enterMobileFragment)
        type(R.id.outlinedNumberFeild, number)
        click(R.id.buttonEnter)
    }

    @Test
    fun existingNumberSignsInWithPasswordAndReturnsHome() {
        // With an account registered for the number, the flow goes on to the password screen
        // rather than to registration.
        host.backend.logins.addAccount(phone, "secret1")
        ih.p_2.events.clear()
        enterMobile(phone)
        assertEquals(host.activity.application, ih.p_2.application) // the analytics SDK started
        host.runUntilDestination(R.id.enterPasswordFragment)
        type(R.id.outlinedPasswordFeild, "secret1")
        click(R.id.buttonEnter)
        host.runUntilDestination(R.id.homeFragment)
        host.runUntil(what = "session stored") { prefs.getString("access_token", null) == host.backend.accessToken }
        assertEquals(host.backend.refreshToken, prefs.getString("refresh_token", null))
        assertEquals(listOf("account_login"), ih.p_2.events.map { it.first })
    }

    @Test
    fun mobileNumberRules() {
        host.reachHome()
        host.navController.navigate(R.id.action_global_auth)
        host.runUntilDestination(R.id.enterMobileFragment)
        // Too short, wrong first digit, and empty: each must set an error on the field and disable
        // the button.
        for (wrong in listOf("0912", "19121234567", "")) {
            type(R.id.outlinedNumberFeild, wrong)
            assertNotNull(wrong, view<TextInputLayout>(R.id.outlinedNumberFeild).error)
            assertFalse(wrong, view<SetButton>(R.id.buttonEnter).innerButton.isEnabled)
        }
        type(R.id.outlinedNumberFeild, phone)
        assertNull(view<TextInputLayout>(R.id.outlinedNumberFeild).error)
        assertTrue(view<SetButton>(R.id.buttonEnter).innerButton.isEnabled)
    }

    @Test
    fun wrongOrShortPasswordIsRefused() {
        host.backend.logins.addAccount(phone, "secret1")
        enterMobile(phone)
        host.runUntilDestination(R.id.enterPasswordFragment)
        // A three-character password is refused by the form itself: the field shows an error and
        // the button stays disabled, with no request sent.
        type(R.id.outlinedPasswordFeild, "abc")
        assertNotNull(view<TextInputLayout>(R.id.outlinedPasswordFeild).error)
        assertFalse(view<SetButton>(R.id.buttonEnter).innerButton.isEnabled)
        type(R.id.outlinedPasswordFeild, "wrong-password")
        click(R.id.buttonEnter)
        host.runUntil(what = "login answer") { host.backend.requests.contains("POST /api/auth/login") }
        // The extra idle time lets the refusal be handled, so staying on the password screen below
        // is not just a reply still in flight.
        host.idleFor(500)
        assertEquals(R.id.enterPasswordFragment, host.navController.currentDestination?.id)
        assertNull(prefs.getString("access_token", null))
    }

    @Test
    fun newNumberRegistersWithSmsCodeAndSignsIn() {
        enterMobile(phone)
        host.runUntilDestination(R.id.enterInfoFragment)
        // getValue throws if no code was recorded for the number, which would fail the test at
        // this point.
        val code = host.backend.logins.codes.getValue(phone)
        type(R.id.outlinedNameFeild, "علی")
        type(R.id.outlinedFamilyNameFeild, "رضایی")
        type(R.id.outlinedConfirmCodeFeild, code)
        type(R.id.outlinedPasswordFeild, "pass1234")
        type(R.id.outlinedRepeatPasswordFeild, "pass1234")
        // Lets validation run on the filled form, so that the disabled button can be blamed only
        // on the unticked terms box.
        host.idleFor(100)
        assertFalse("terms not yet accepted", view<SetButton>(R.id.buttonSubmit).innerButton.isEnabled)
        view<CheckBox>(R.id.checkBoxTerms).isChecked = true
        host.runUntil(what = "submit enabled") { view<SetButton>(R.id.buttonSubmit).innerButton.isEnabled }
        click(R.id.buttonSubmit)
        host.runUntilDestination(R.id.homeFragment)
        assertEquals("pass1234", host.backend.logins.accounts.getValue(phone).password)
        host.runUntil(what = "session stored") { prefs.getString("access_token", null) == host.backend.accessToken }
    }

    @Test
    fun forgotPasswordResetsWithSmsCode() {
        host.backend.logins.addAccount(phone, "old-pass")
        enterMobile(phone)
        host.runUntilDestination(R.id.enterPasswordFragment)
        view<TextView>(R.id.textViewForgotPassword).performClick()
        host.runUntilDestination(R.id.resetPasswordFragment)
        host.runUntil(what = "reset code") { host.backend.logins.codes.containsKey(phone) }
        type(R.id.outlinedConfirmCodeFeild, host.backend.logins.codes.getValue(phone))
        type(R.id.outlinedPasswordFeild, "new-pass")
        type(R.id.outlinedRepeatPasswordFeild, "new-pass")
        host.runUntil(what = "enter enabled") { view<SetButton>(R.id.buttonEnter).innerButton.isEnabled }
        click(R.id.buttonEnter)
        host.runUntilDestination(R.id.homeFragment)
        assertEquals("new-pass", host.backend.logins.accounts.getValue(phone).password)
        host.runUntil(what = "session stored") { prefs.getString("access_token", null) == host.backend.accessToken }
    }

    /** Clears the four boxes (as backspace would), then types [code]; the fourth digit submits it. */
    private fun typeCode(code: String) {
        val boxes = listOf(R.id.place1, R.id.place2, R.id.place3, R.id.place4)
        // Clearing runs from the last box to the first, as backspace would, so every box is empty
        // before the new digits go in.
        boxes.reversed().forEach { view<EditText>(it).setText("") }
        // code needs at least four characters, or code[i] throws for the missing box.
        boxes.forEachIndexed { i, id ->
            view<EditText>(id).setText(code[i].toString())
        }
    }

    @Test
    fun otpSignInWithWrongThenRightCode() {
        host.backend.logins.addAccount(phone, null)
        host.reachHome()
        host.navController.navigate(R.id.action_global_auth)
        host.runUntilDestination(R.id.enterMobileFragment)
        // Jumps straight to the code screen with the phone argument instead of going through the
        // number form.
        host.navController.navigate(R.id.otpFragment, android.os.Bundle().apply { putString("phone", phone) })
        host.runUntilDestination(R.id.otpFragment)
        host.runUntil(what = "code sent") { host.backend.logins.codes.containsKey(phone) }
        // A timer text such as "2:00" or "1:59" means the countdown has started and is still near
        // its beginning.
        host.runUntil(what = "countdown") { view<TextView>(R.id.timer).text.startsWith("2:0") || view<TextView>(R.id.timer).text.startsWith("1:5") }
        val code = host.backend.logins.codes.getValue(phone)
        // Builds a code that surely differs from the one sent: "0000", or "1111" when the real
        // code is "0000".
        val wrong = if (code == "0000") "1111" else "0000"
        // The current toast count is kept so the wait below detects a new toast rather than one
        // shown earlier.
        val toasts = ShadowToast.shownToastCount()
        typeCode(wrong) // auto-submitted when the fourth box fills
        host.runUntil(what = "wrong code refused") { ShadowToast.shownToastCount() > toasts }
        assertEquals(R.id.otpFragment, host.navController.currentDestination?.id)
        // the countdown ends: ask again, then type the new code
        host.idleFor(120_000)
        // After two minutes of idle time the countdown has run out, and the request-again control
        // must be visible.
        assertEquals(View.VISIBLE, view<View>(R.id.requestAgain).visibility)
        view<View>(R.id.requestAgain).performClick()
        host.runUntil(what = "new code") { host.backend.logins.codes.containsKey(phone) }
        host.runUntil(what = "countdown again") { view<TextView>(R.id.timer).text.startsWith("2:0") || view<TextView>(R.id.timer).text.startsWith("1:5") }
        typeCode(host.backend.logins.codes.getValue(phone))
        // After signing in with a code, either home or the welcome sheet is accepted as the
        // destination.
        host.runUntil(what = "home") { host.navController.currentDestination?.id in setOf(R.id.homeFragment, R.id.welcomeBottomSheet) }
        assertEquals(host.backend.refreshToken, prefs.getString("refresh_token", null))
    }

    @Test
    fun expiredTokenIsRefreshedOnceAndTheCallRetried() {
        prefs.edit().putString("access_token", "expired").putString("refresh_token", host.backend.refreshToken).commit()
        host.reachHome()
        host.runUntil(what = "refreshed") { prefs.getString("access_token", null) == host.backend.accessToken }
        // Exactly one refresh request is allowed, however many calls were refused before it.
        assertEquals(1, host.backend.requests.count { it == "POST /api/auth/refresh-token" })
        // At least two my-insures requests: the refused one, then the retry sent with the
        // refreshed token.
        host.runUntil(what = "retried call") { host.backend.requests.count { it == "GET /api/user-insurances/my-insures" } >= 2 }
    }

    @Test
    fun refusedSessionIsClearedAndOpensTheNumberScreenWhereAPasswordSignsInAgain() {
        host.backend.logins.addAccount(phone, "secret1")
        // The refresh token is also one the test expects to be refused, so the refresh cannot
        // rescue the session.
        prefs.edit().putString("access_token", "expired").putString("refresh_token", "revoked").commit()
        // The wait stops at the number screen, not at home, because a refused session leads the
        // app there.
        host.reachHome(until = R.id.enterMobileFragment)
        assertTrue(host.backend.requests.contains("POST /api/auth/refresh-token"))
        host.runUntil(what = "session cleared") { prefs.getString("access_token", null) == null && prefs.getString("refresh_token", null) == null }
        type(R.id.outlinedNumberFeild, phone)
        click(R.id.buttonEnter)
        host.runUntilDestination(R.id.enterPasswordFragment)
        type(R.id.outlinedPasswordFeild, "secret1")
        click(R.id.buttonEnter)
        host.runUntilDestination(R.id.homeFragment)
        host.runUntil(what = "session stored") { prefs.getString("access_token", null) == host.backend.accessToken }
        // the welcome sheet, re-armed when the session was cleared, is only for a user with no session
        repeat(10) { host.idleFor(100); Thread.sleep(30) }
        // The loop above alternates idle time with a real sleep, so both main-thread tasks and
        // background answers get a chance to run before checking that no welcome sheet has
        // replaced home.
        assertEquals(R.id.homeFragment, host.navController.currentDestination?.id)
    }

    /** The dialog fragment of type [T] (a sheet destination). */
    private inline fun <reified T : DialogFragment> sheet(): T =
        (host.activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment)
            .childFragmentManager.fragments.filterIsInstance<T>().last()

    /**
     * A sheet's views live in its dialog's window, not in the activity's view tree, so they are
     * looked up through dialog.
     */
    private fun <T : View> sheetView(sheet: DialogFragment, id: Int): T = sheet.dialog!!.findViewById(id)

    /**
     * Unlike typeCode, this does not clear the boxes first; it writes the four digits over
     * whatever is there. code needs at least four characters.
     */
    private fun typeSheetCode(sheet: DialogFragment, code: String) =
        listOf(R.id.place1, R.id.place2, R.id.place3, R.id.place4).forEachIndexed { i, id ->
            sheetView<EditText>(sheet, id).setText(code[i].toString())
        }

    /** Phone number of the profile cached on the device (Room's ProfileTable). */
    private fun cachedProfilePhone(): String? =
        RuntimeEnvironment.getApplication().openOrCreateDatabase("bimito_db", Context.MODE_PRIVATE, null).use { db ->
            db.rawQuery("SELECT phoneNumber FROM ProfileTable", null).use { if (it.moveToFirst()) it.getString(0) else null }
        }

    /** Home -> avatar -> profile sheet -> its log-in button: the in-flow login sheet, [number] sent. */
    private fun openMiddleLogin(number: String) {
        // Starts from home: the toolbar avatar opens the profile sheet.
        host.activity.findViewById<View>(R.id.toolbarAvatar).performClick()
        host.runUntilDestination(R.id.profileBottomSheet)
        // Here the type argument of sheet is inferred as DialogFragment, so the last dialog
        // fragment in the nav host is taken, which is the profile sheet just opened.
        sheetView<SetButton>(sheet(), R.id.enterBtn).innerButton.performClick()
        host.runUntilDestination(R.id.middleEnterMobileBottomSheet)
        val mobile = sheet<MiddleEnterMobileBottomSheet>()
        sheetView<TextInputLayout>(mobile, R.id.phoneNumberField).editText!!.setText(number)
        sheetView<SetButton>(mobile, R.id.loadingButton).innerButton.performClick()
    }

    @Test
    fun inFlowLoginSheetsSignInANewNumberWithSmsCodeAndCacheTheProfile() {
        // Seeded so that after sign-in, home has exactly one pending row to wait for.
        host.backend.myInsures += BackendStandIn.myInsurance(1, "بیمه بدنه", "بیمه ایران", 1, "در حال بررسی")
        host.reachHome()
        openMiddleLogin(phone)
        host.runUntilDestination(R.id.middleOtpBottomSheet)
        host.runUntil(what = "code requested") { host.backend.requests.contains("POST /api/auth/register-with-verify-code") }
        val otp = sheet<MiddleOtpBottomSheet>()
        // A non-empty timer shows that the sheet has started its countdown.
        host.runUntil(what = "countdown") { sheetView<TextView>(otp, R.id.timer).text.isNotEmpty() }
        val code = host.backend.logins.codes.getValue(phone)
        typeSheetCode(otp, if (code == "0000") "1111" else "0000") // the fourth digit submits it
        host.runUntil(what = "wrong code refused") { ShadowToast.getTextOfLatestToast() == WRONG_CODE }
        typeSheetCode(otp, code)
        sheetView<SetButton>(otp, R.id.loadingButton).innerButton.performClick()
        host.runUntilDestination(R.id.homeFragment)
        host.runUntil(what = "session stored") { prefs.getString("access_token", null) == host.backend.accessToken }
        // Reads the cached profile straight from the database file, so this checks what was
        // persisted rather than what is on screen.
        host.runUntil(what = "profile cached") { cachedProfilePhone() == phone }
        // home shows the signed-in user's insurances at once
        host.runUntil(what = "user's insurances") { host.activity.findViewById<RecyclerView>(R.id.pendingList).let { it.isShown && it.adapter?.itemCount == 1 } }
    }

    @Test
    fun sellerWhoseAccountIsNotYetActiveGetsTheStateDialogInsteadOfSigningIn() {
        // Set before home is reached so the whole flow runs as the seller variant; tearDown resets
        // it.
        AppRole.isSellerApp = true
        host.backend.logins.addAccount(phone, "secret1")
        host.backend.profiles.sellersByNumber[phone] = com.google.gson.JsonParser.parseString(
            "{\"customerInfo\":{\"id\":3,\"bazaryabState\":2},\"insureCount\":0,\"phoneNumber\":\"$phone\"}"
        ).asJsonObject
        host.reachHome()
        openMiddleLogin(phone)
        signInOnThePasswordSheet()
        host.runUntil(what = "seller profile") { host.backend.requests.contains("GET /api/marketer/profile") }
        host.runUntil(what = "state dialog") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.isShown == true }
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertEquals("لطفا مدارک لازم را بارگذاری کنید.", dialog.findViewById<TextView>(android.R.id.message).text.toString())
        // The password sheet is still the destination, so no sign-in navigation happened.
        assertEquals(R.id.middlePasswordBottomSheet, host.navController.currentDestination?.id)
    }

    /**
     * Continues after openMiddleLogin for a number that has an account: waits for the password
     * sheet, fills in the seeded password and submits it.
     */
    private fun signInOnThePasswordSheet() {
        host.runUntilDestination(R.id.middlePasswordBottomSheet)
        val password = sheet<MiddlePasswordBottomSheet>()
        sheetView<TextInputLayout>(password, R.id.passwordField).editText!!.setText("secret1")
        sheetView<SetButton>(password, R.id.loadingButton).innerButton.performClick()
    }

    /**
     * A list that is not shown counts as 0 rows, so a hidden list still holding the user's rows
     * does not count.
     */
    private fun shownRows(id: Int) = host.activity.findViewById<RecyclerView>(id).let { if (it.isShown) it.adapter?.itemCount ?: 0 else 0 }

    /** On one home, sign in through the sheets, log out, twice: home reloads each time, and no list of the user outlives the log-out. */
    @Test
    fun homeReloadsOnEverySignInAndLogOutThroughTheSheets() {
        host.backend.logins.addAccount(phone, "secret1")
        host.backend.myInsures += BackendStandIn.myInsurance(1, "بیمه بدنه", "بیمه ایران", 1, "در حال بررسی")
        host.backend.extendableReceipts += BackendStandIn.extendableReceipt(4, "بیمه مسافرتی", "بیمه ما", "1404/02/02")
        host.reachHome()
        // Two rounds, so a second sign-in on the same home must still reload the lists after a
        // log-out.
        repeat(2) {
            openMiddleLogin(phone)
            signInOnThePasswordSheet()
            host.runUntilDestination(R.id.homeFragment)
            host.runUntil(what = "user's lists") { shownRows(R.id.pendingList) == 1 && shownRows(R.id.renewableList) == 1 }
            host.activity.findViewById<View>(R.id.toolbarAvatar).performClick()
            host.runUntilDestination(R.id.profileBottomSheet)
            val exit = sheetView<View>(sheet<ProfileBottomSheet>(), R.id.exit)
            // Waits until the exit control is shown before clicking it.
            host.runUntil(what = "log-out shown") { exit.isShown }
            exit.performClick()
            // Log-out leads to the welcome sheet; its enter-later control returns to home as a
            // guest.
            host.runUntilDestination(R.id.welcomeBottomSheet)
            sheetView<View>(sheet(), R.id.textViewEnterLater).performClick()
            host.runUntilDestination(R.id.homeFragment)
            // Both of the user's lists must be gone from the guest home.
            host.runUntil(what = "guest home") { shownRows(R.id.pendingList) == 0 && shownRows(R.id.renewableList) == 0 }
        }
    }

    @Test
    fun changeOfMobileNumberIsVerifiedWithTheCodeSentToTheNewNumber() {
        val newPhone = "09351112233"
        host.backend.logins.addAccount(phone, "secret1")
        // A valid session is stored up front, so the edit sheet is used as a signed-in user.
        prefs.edit().putString("access_token", host.backend.accessToken).putString("refresh_token", host.backend.refreshToken).commit()
        host.reachHome()
        // The sheet is opened by direct navigation, with the old number passed as an argument.
        host.navController.navigate(R.id.action_global_editPhoneNumberBottomSheet, bundleOf("oldPhoneNumber" to phone))
        host.runUntilDestination(R.id.editPhoneNumberBottomSheet)
        val edit = sheet<EditPhoneNumberBottomSheet>()
        sheetView<TextInputLayout>(edit, R.id.newPhoneNumberField).editText!!.setText(newPhone)
        sheetView<TextInputLayout>(edit, R.id.passwordField).editText!!.setText("wrong-password")
        host.runUntil(what = "confirm enabled") { sheetView<SetButton>(edit, R.id.loadingButton).innerButton.isEnabled }
        sheetView<SetButton>(edit, R.id.loadingButton).innerButton.performClick()
        host.runUntil(what = "wrong password refused") { ShadowToast.getTextOfLatestToast() == "شماره موبایل یا رمز عبور نادرست است" }
        // With a wrong password, no code is sent to the new number.
        assertFalse(host.backend.logins.codes.containsKey(newPhone))
        sheetView<TextInputLayout>(edit, R.id.passwordField).editText!!.setText("secret1")
        sheetView<SetButton>(edit, R.id.loadingButton).innerButton.performClick()
        host.runUntilDestination(R.id.otpBottomSheet)
        val otp = sheet<OtpBottomSheet>()
        val code = host.backend.logins.codes.getValue(newPhone)
        typeSheetCode(otp, if (code == "0000") "1111" else "0000") // the fourth digit submits it
        host.runUntil(what = "wrong code refused") { ShadowToast.getTextOfLatestToast() == WRONG_CODE }
        typeSheetCode(otp, code)
        sheetView<SetButton>(otp, R.id.loadingButton).innerButton.performClick()
        host.runUntilDestination(R.id.homeFragment)
        // The new number is handed back to home through the current entry's savedStateHandle.
        assertEquals(newPhone, host.navController.currentBackStackEntry!!.savedStateHandle.get<String>("newPhoneNumber"))
        host.runUntil(what = "session stored") { prefs.getString("access_token", null) == host.backend.accessToken }
        // the session's profile now has the new number, and the account (password kept) goes with it
        assertEquals(newPhone, host.backend.profiles.customer(host.backend.refreshToken).get("phoneNumber").asString)
        // The account moves to the new number and keeps its old password.
        assertEquals("secret1", host.backend.logins.accounts.getValue(newPhone).password)
    }

    @Test
    fun logoutWhileAProfileLoadIsUnderWayLeavesNoProfileStored() {
        // The latch holds back every profile answer until after the log-out. Each wait is capped
        // at 30 seconds, so a stuck test still finishes.
        val held = CountDownLatch(1)
        // Counts the profile answers actually sent, so the test can wait until every recorded
        // request has been answered.
        val answered = AtomicInteger()
        host.backend.route("GET", "/api/profile") { // the stand-in's profile answer, held until after the log-out
            held.await(30, TimeUnit.SECONDS)
            answered.incrementAndGet()
            BackendStandIn.ok(BackendStandIn.rest(host.backend.profiles.customer(host.backend.refreshToken).toString()))
        }
        host.signIn()
        host.reachHome()
        host.runUntil(what = "profile load under way") { host.backend.requests.contains("GET /api/profile") }
        host.activity.findViewById<View>(R.id.toolbarAvatar).performClick()
        host.runUntilDestination(R.id.profileBottomSheet)
        val profile = sheet<ProfileBottomSheet>()
        host.runUntil(what = "log-out shown") { sheetView<View>(profile, R.id.exit).isShown }
        sheetView<View>(profile, R.id.exit).performClick()
        // The log-out toast shows the log-out was handled before the held answers are released.
        host.runUntil(what = "signed out") { ShadowToast.getTextOfLatestToast() == host.activity.getString(R.string.log_out) }
        held.countDown()
        // Equal counts mean every recorded profile request has finished, for example 2 requests
        // with 2 answers.
        host.runUntil(what = "loads answered") { answered.get() == host.backend.requests.count { it == "GET /api/profile" } }
        repeat(10) { host.idleFor(100); Thread.sleep(50) } // the answers reach the app and its database
        // Even though the answers arrived after the log-out, no profile row may remain in the
        // database.
        assertNull(cachedProfilePhone())
    }

    private companion object {
        /**
         * Toast text expected when a one-time code is refused; both code-sheet tests compare
         * against it.
         */
        const val WRONG_CODE = "کد تایید نادرست یا منقضی است"
    }
}
