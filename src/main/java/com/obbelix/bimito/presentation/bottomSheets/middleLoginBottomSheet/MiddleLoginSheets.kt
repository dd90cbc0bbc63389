/*
 * Helpers shared by the in-flow login sheets. Extensions turn clicks, availability answers and
 * profile results into navigation. There is also a dialog for seller states, a countdown callback
 * for the code sheet and a watcher for the password field. They reach the sheets' view models and
 * bindings directly.
 */
package com.obbelix.bimito.presentation.bottomSheets.middleLoginBottomSheet

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.obbelix.bimito.R
import com.obbelix.bimito.common.extensions.formatTime
import com.obbelix.bimito.domain.DataResult
import com.obbelix.bimito.presentation.base.BaseBottomSheet
import com.obbelix.bimito.presentation.bottomSheets.otpBottomSheet.CountdownListener

/*
 * Flow of the in-flow login sheets, all sharing the activity's MiddleLoginViewModel:
 * number (MiddleEnterMobileBottomSheet) -> availability: an account with a password goes to
 * MiddlePasswordBottomSheet, any other number to MiddleOtpBottomSheet -> signed in -> the
 * customer's (or seller's) profile is loaded -> the sheets close.
 */

internal fun MiddleEnterMobileBottomSheet.getViewModel() = viewModel

/**
 * Exposes the sheet's view model to code outside the class.
 */
internal fun MiddleOtpBottomSheet.getViewModel() = viewModel

/** Loads the customer's profile once signed in (profileStatus tells the outcome). */
fun MiddleLoginViewModel.loadProfile() = getProfile()

/** Loads the seller's profile once signed in; its state may open an info dialog instead. */
fun MiddleLoginViewModel.loadSellerProfile() = getSellerProfile()

/** The server's word on a code request (never null, so the countdown starts). */
fun DataResult<*>.otpCode(): String = message.orEmpty()

/** The four digits typed in the code sheet. */
internal fun MiddleOtpBottomSheet.enteredCode(): String =
    listOf(vBinding.place1, vBinding.place2, vBinding.place3, vBinding.place4).joinToString("") { it.text.toString() }

/** Clicks of the number sheet: "receive code" checks the number, the link goes to the password. */
internal fun MiddleEnterMobileBottomSheet.onSheetClick(view: View) {
    // Without a number nothing happens, not even for the password link.
    val number = phoneNumber ?: return
    // Stored first, so the next sheet, which shares the view model, can read it.
    viewModel.setPhoneNumber(number)
    // Only the password link skips the availability check.
    if (view.id == R.id.enterWithPass) openPasswordSheet() else viewModel.checkLoginAvailability(number)
}

/** Availability of the number: an account with a password signs in with it, any other with a code. */
internal fun MiddleEnterMobileBottomSheet.onAvailability(value: Any?) {
    // Null or non-Boolean values are ignored, so the sheet stays open.
    if (value == true) openPasswordSheet()
    else if (value == false) findNavController().navigate(R.id.middleOtpBottomSheet)
}

internal fun Fragment.openPasswordSheet() = findNavController().navigate(R.id.middlePasswordBottomSheet)

/** Profile loaded after signing in: the login sheets close and hand "token" = "signedIn" to the screen below. */
internal fun Fragment.onProfileStatus(value: Any?) {
    // Only true closes the sheets; false or null leaves them open.
    if (value != true) return
    val navController = findNavController()
    // An inclusive pop removes the number sheet and every login sheet above it, so afterwards the
    // current entry is the screen below.
    navController.popBackStack(R.id.middleEnterMobileBottomSheet, true)
    // Must run after the pop; before it, the current entry would still be a login sheet that is
    // being removed.
    navController.currentBackStackEntry?.savedStateHandle?.set("token", "signedIn")
}

/** Shows a seller's account state ([LoginDialogEvent.Info]); other events go to the base sheet. */
internal fun BaseBottomSheet.showLoginDialog(event: Any, base: (Any) -> Unit) {
    // Non-Info events go to base unchanged. For Info, the dialog's button only closes it.
    if (event !is LoginDialogEvent.Info) return base(event)
    AlertDialog.Builder(requireContext())
        .setTitle(event.title)
        .setMessage(event.content)
        .setPositiveButton(R.string.confirm, null)
        .show()
}

/** Countdown of the code sheet: the time left, then the "send again" link. */
class ResendTickCallback(private val sheet: MiddleOtpBottomSheet) : CountdownListener {
    override fun onTick(time: Int) {
        // The countdown can outlive the sheet's view, so ticks and the end that arrive without a
        // view are skipped.
        if (sheet.view == null) return
        sheet.vBinding.timer.text = time.toLong().formatTime()
        sheet.vBinding.timer.visibility = View.VISIBLE
        // The send-again link stays hidden while time remains.
        sheet.vBinding.requestAgain.visibility = View.GONE
    }

    override fun onFinish() {
        if (sheet.view == null) return
        sheet.vBinding.timer.visibility = View.GONE
        sheet.vBinding.requestAgain.visibility = View.VISIBLE
    }
}

/** Hands the typed password to the view model and allows signing in from 4 characters on. */
class PasswordTextWatcher(private val sheet: MiddlePasswordBottomSheet) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    /**
     * Runs on every edit. For example, "abc" shows the error and keeps the button off, and "abcd"
     * clears the error and turns the button on. An empty field shows no error but leaves the
     * button off.
     */
    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString().orEmpty()
        sheet.viewModel.setPassword(text)
        sheet.binding.passwordField.error = if (text.length in 1..3) sheet.getString(R.string.password_validation) else null
        sheet.binding.loadingButton.innerButton.isEnabled = text.length > 3
    }
}
