/*
 * Text checks for profile fields: regexes for names, and StringUtils-based checks for phone
 * numbers plus the national-code check digit.
 */
package com.obbelix.bimito.common.extensions

import com.obbelix.bimito.common.util.StringUtils

// Checks of the values typed into the profile pickers (names, mobile, landline, national code).

private val PERSIAN_NAME = Regex("^[\\u0600-\\u06FF\\u200C ]+$")
/**
 * Matches ASCII, Arabic-Indic and Persian digits and common punctuation. The Arabic block that
 * isValidName accepts also holds the Arabic-Indic and Persian digits, so this check is what
 * catches them.
 */
private val INVALID_NAME_CHARS = Regex("[0-9\\u06F0-\\u06F9\\u0660-\\u0669!@#\$%^&*()_+=\\[\\]{};:\"\\\\|,.<>/?~`-]")

/** True for a name in Persian letters (spaces and the zero-width non-joiner allowed). */
fun String.isValidName(): Boolean = PERSIAN_NAME.matches(this)

/** True when the text has digits or punctuation, which a name must not have. */
fun String.containsInvalidChars(): Boolean = INVALID_NAME_CHARS.containsMatchIn(this)

/** True for a mobile number: 11 digits starting with 09 (Persian digits accepted). */
fun isValidMobileNumber(text: String?): Boolean = StringUtils.isPhoneNumber(text)

/** Same as [isValidMobileNumber] (a phone number the user can be reached on). */
fun isValidPhoneNumber(text: String?): Boolean = isValidMobileNumber(text)

/** True for a landline number: 11 digits starting with a province area code ("+" and "#" ignored). */
fun isValidHomePhoneNumber(text: String?): Boolean {
    // Example: "+1234567890" loses the plus and keeps ten digits, so it fails the length test.
    val number = StringUtils.normalize(text ?: return false).trim().replace("+", "").replace("#", "")
    return number.length == 11 && number.all { it.isDigit() } && StringUtils.prefixes.any { number.startsWith(it) }
}

/**
 * True for an Iranian national code: 10 digits, not all the same, whose last digit is the check
 * digit (sum of digit i times (10 - i) over the first nine, mod 11: below 2 it is the remainder,
 * else 11 minus it).
 */
fun isValidNationalCode(text: String?): Boolean {
    val code = StringUtils.normalize(text ?: return false).trim()
    if (code.length != 10 || !code.all { it in '0'..'9' } || code.all { it == code[0] }) return false
    // Example: 1234567891 gives 1·10+2·9+…+9·2 = 210, remainder 1, so the check digit must be 1.
    // 0000000019 gives 2, remainder 2, so its check digit must be 11−2 = 9.
    val sum = (0 until 9).sumOf { (code[it] - '0') * (10 - it) }
    val remainder = sum % 11
    val check = code[9] - '0'
    return if (remainder < 2) check == remainder else check == 11 - remainder
}
