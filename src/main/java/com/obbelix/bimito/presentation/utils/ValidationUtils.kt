package com.obbelix.bimito.presentation.utils

import com.obbelix.bimito.common.extensions.isValidHomePhoneNumber
import com.obbelix.bimito.common.util.StringUtils

/** Checks and formatting of the values the order and payment screens show or take. */
object ValidationUtils {
    /** True when [text] is there and not blank. */
    fun isValid(text: String?): Boolean = !text.isNullOrBlank()

    /** True when [text] has at least one character. */
    fun isNotEmpty(text: String?): Boolean = !text.isNullOrEmpty()

    /** True for a mobile number (11 digits starting with 09). */
    fun isValidMobileNumber(text: String?): Boolean = StringUtils.isPhoneNumber(text)

    /** True for a landline number (11 digits starting with a province area code). */
    fun isValidPhoneNumber(text: String?): Boolean = isValidHomePhoneNumber(text)

    /** True for a code that is there (not blank, not "-1"). */
    fun isValidCode(code: String?): Boolean = !code.isNullOrBlank() && code != "-1"

    /** [price] grouped by thousands. */
    fun formatPrice(price: String?): String = StringUtils.formatPrice(price)

    /** [amount] grouped by thousands. */
    fun formatAmount(amount: String?): String = StringUtils.formatPrice(amount)
}
