/*
 * Supports the gateway-choice sheet. It provides the result key and the bundle keys the sheet
 * answers with, and the least amount a gateway accepts. It also defines the sheet's error-only UI
 * state and adapters that expose GeneralIpgPresentationModel under the names the sheet uses. Two
 * toast helpers draw a top-aligned error toast, picking the duration by screen size.
 * MobileNumberWatcher runs the sheet's phone check after every edit, passing the trimmed text.
 */
package com.obbelix.bimito.presentation.insurances.common.generalPayment.payment.ipgbottomsheet

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.widget.Toast
import com.obbelix.bimito.presentation.base.UiState

/** Result key of the gateway-choice sheet (a Bundle with [BaseIpgFragment]'s keys). */
const val NAV_BACK_KEY = "general_ipg"

/** Keys of the gateway-choice sheet's result bundle. */
object BaseIpgFragment {
    /**
     * These constants are only key strings. The values stored under them are put into and read
     * from the bundle by the sheet and its caller, so both sides must use the same constant.
     */
    const val AMOUNT_TO_PAY = "amountToPay"
    const val MOBILE_NUMBER = "mobileNumber"
    const val SERVICE_NAME = "serviceName"
    const val IS_BAZARYAB_CHECKED = "isBazaryabChecked"
    const val WITH_IPG_ID = "withIpgId"
    const val IPG_ID = "ipgId"
    const val IPG_NAME = "ipgName"
}

/** Payment limits of the gateways. */
object Constants {
    /** The least amount (toman) a gateway takes. */
    const val MIN_IPG_PAYABLE_AMOUNT = 1000L
}

/** State of the gateway-choice sheet: the error of the last load, if any. */
data class GeneralIpgUiState(val errorMessage: String? = null) : UiState() {
    /**
     * Null means the last load had no error.
     */
    val errorState: String? get() = errorMessage
}

/**
 * Same type as GeneralIpgUiState, so values pass freely between the two names.
 */
typealias IpgState = GeneralIpgUiState

/** The gateway's id as the payment takes it (its type). */
val GeneralIpgPresentationModel.ipgId: Int? get() = type

/** The backend's gateway list carries no mobile requirement, so no gateway asks for the payer's mobile. */
val GeneralIpgPresentationModel.requiredMobileNo: Boolean get() = false

/** Same as [GeneralIpgPresentationModel.selected]. */
var GeneralIpgPresentationModel.isSelected: Boolean
    get() = selected
    set(value) { selected = value }

/** The gateways loaded (null before the first answer). */
val List<GeneralIpgPresentationModel>?.gpItems: List<GeneralIpgPresentationModel>? get() = this

/** A toast at the top of the screen with [background]. */
fun toastTop(message: String, background: Drawable, activity: Activity, tablet: Boolean) {
    // A tablet gets LENGTH_LONG and a phone LENGTH_SHORT.
    val toast = Toast.makeText(activity, message, if (tablet) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
    // The safe call skips the background when the toast has no view to style. The toast still
    // shows, with the platform look.
    toast.view?.background = background
    // Centred horizontally at the top, with no offset from the edge.
    toast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
    toast.show()
}

/** Background of an error toast (a plain red placeholder). */
fun getErrorToastBackGroundDrawable(): Drawable = ColorDrawable(0xFFC62828.toInt())

/** True on a large (tablet) screen. */
fun isDeviceTablet(context: Context): Boolean =
    (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE

/** Checks the mobile number typed in the sheet on every change. */
class MobileNumberWatcher(private val sheet: GeneralIpgBottomSheet) : TextWatcher {
    /**
     * Both early callbacks are empty, because only the finished text is checked.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    /**
     * The text is trimmed before the check, so " 0912 " is checked as "0912". A null Editable
     * passes null.
     */
    override fun afterTextChanged(s: Editable?) = sheet.validatePhoneNumber(s?.toString()?.trim())
}
