/*
 * Form checks that treat null as invalid. The postal-code check normalizes digits itself, while
 * the phone checks pass the raw text to shared validators.
 */
package com.obbelix.bimito.common.extensions

import com.obbelix.bimito.common.util.StringUtils
import com.obbelix.bimito.presentation.bottomSheets.zonePickerBottomSheet.ZoneModel

// Checks of the address form (AddressViewModel): filled fields, postal code, phone numbers, zones.

/** True when the text has something besides spaces. */
fun String?.isFilled(): Boolean = !this.isNullOrBlank()

/** True for an Iranian postal code: 10 digits (Persian digits accepted). */
fun String?.isValidPostalCode(): Boolean {
    // Normalizing happens before trimming. For example, " 1234567890 " passes, "12345-67890" fails
    // on the dash, and nine digits fail on length.
    val code = StringUtils.normalize(this ?: return false).trim()
    return code.length == 10 && code.all { it in '0'..'9' }
}

/** True for a landline number with its area code (see [isValidHomePhoneNumber]). */
fun String?.isValidPhone(): Boolean = isValidHomePhoneNumber(this)

/** True for a mobile number: 11 digits starting with 09. */
fun String?.isValidMobilePhone(): Boolean = isValidMobileNumber(this)

/** True when a zone (province or city) has been chosen. */
fun ZoneModel?.isZoneSet(): Boolean = this?.id != null
