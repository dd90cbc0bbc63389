/*
 * Wires the discount sheet's buttons and code field to its view model. Both click listeners read
 * the trimmed code from the field and do nothing when it is empty. Otherwise they publish a
 * loading state and launch the request in the view's lifecycle scope. The flow type decides which
 * button registers and which clears. The text watcher cuts overlong input and enables register
 * through DiscountRules, which also picks which request a code goes to.
 */
package com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.obbelix.bimito.databinding.BottomSheetGeneralDiscountBinding
import kotlinx.coroutines.launch

/**
 * This reads the sheet's binding as BottomSheetGeneralDiscountBinding and trims the text. A
 * missing edit text or text gives an empty string, which the callers treat as no code.
 */
private fun DiscountBottomSheet.code(): String =
    (binding as BottomSheetGeneralDiscountBinding).discountField.editText?.text?.toString()?.trim().orEmpty()

/**
 * The whole state is replaced, so any earlier error is dropped when a new request starts.
 */
private fun DiscountBottomSheet.showLoading() {
    viewModel.state.value = DiscountUiState(isLoading = true)
}

/**
 * Register in the compare flow (type 0): a code with the organisational prefix "ORG" is reserved,
 * a code of digits only is a referral (gift) code, anything else is validated as a coupon.
 * In the payment flow (type 1) the listener sits on the delete button and clears the discount.
 */
internal class DiscountClickListener(private val sheet: DiscountBottomSheet, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // In the payment flow this listener only clears the discount; no code is read.
        if (type == 1) { sheet.clearDiscount(); return }
        val code = sheet.code()
        if (code.isEmpty()) return
        // Loading is published before the coroutine starts, so the button shows progress before
        // the request suspends.
        sheet.showLoading()
        sheet.viewLifecycleOwner.lifecycleScope.launch {
            // Example: "org123" is organisational because the prefix check ignores case, "123456"
            // is a referral code, and "AB12" is a coupon.
            when (DiscountRules.kindOf(code)) {
                DiscountRules.Kind.ORGANISATIONAL -> sheet.viewModel.reserveOrganizationalCode(code)
                DiscountRules.Kind.REFERRAL -> sheet.viewModel.setReferralCode(code)
                DiscountRules.Kind.COUPON -> sheet.viewModel.validateCouponCodeForCompare(code)
            }
        }
    }
}

/** Delete in the compare flow (type 0) clears the discount; register in the payment flow (type 1) validates. */
internal class DiscountActionClickListener(private val sheet: DiscountBottomSheet, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // This mirrors DiscountClickListener with the flow types swapped.
        if (type == 0) { sheet.clearDiscount(); return }
        val code = sheet.code()
        if (code.isEmpty()) return
        sheet.showLoading()
        // In the payment flow every code is validated as a coupon; there is no organisational or
        // referral branch.
        sheet.viewLifecycleOwner.lifecycleScope.launch { sheet.viewModel.validateCouponCodeForCompare(code) }
    }
}

/** Keeps the typed code within the sheet's maximum length and enables register only for a usable code. */
internal open class DiscountTextWatcher(private val sheet: DiscountBottomSheet) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {
        // The limit is read on every change, so a change in the view model's maximum applies to
        // the next keystroke.
        val max = sheet.viewModel.maxCodeLength
        // The extra characters are cut in place. For example, with a maximum of 10, a pasted
        // 14-character text keeps its first 10. The edit calls this watcher again, which then
        // finds the text within range.
        if (s != null && s.length > max) s.delete(max, s.length)
        val b = sheet.binding as BottomSheetGeneralDiscountBinding
        // Register stays off below MIN_LENGTH trimmed characters or with any character that is not
        // a letter or digit; for example, "AB-12" is refused.
        b.buttonRegister.setButtonEnabled(DiscountRules.isUsable(s?.toString(), max))
    }
}

/** Text watcher of the compare flow. */
internal class CompareDiscountTextWatcher(sheet: DiscountBottomSheet) : DiscountTextWatcher(sheet)

/** Text watcher of the payment flow. */
internal class PaymentDiscountTextWatcher(sheet: DiscountBottomSheet) : DiscountTextWatcher(sheet)

/** The rules a typed discount code is checked against before it is sent. */
object DiscountRules {
    enum class Kind { ORGANISATIONAL, REFERRAL, COUPON }

    /**
     * This is the shortest trimmed code that isUsable accepts.
     */
    const val MIN_LENGTH = 4

    fun kindOf(code: String): Kind = when {
        // The prefix is tested first, so "ORG123" is organisational even though it ends in digits.
        code.startsWith("ORG", ignoreCase = true) -> Kind.ORGANISATIONAL
        // all() is true for an empty string, so an empty code would count as a referral code; the
        // click listeners return on an empty code before getting here.
        code.all { it.isDigit() } -> Kind.REFERRAL
        else -> Kind.COUPON
    }

    fun isUsable(code: String?, maxLength: Int): Boolean {
        val c = code?.trim().orEmpty()
        // The code is trimmed before measuring, so surrounding spaces neither count toward the
        // length nor fail the character check. isLetterOrDigit accepts letters and digits of any
        // script.
        return c.length in MIN_LENGTH..maxLength && c.all { it.isLetterOrDigit() }
    }
}
