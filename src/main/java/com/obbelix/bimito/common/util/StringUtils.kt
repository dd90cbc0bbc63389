/*
 * Text helpers the screens share. Digits typed in Persian or Arabic become Latin ones before any
 * parse or pattern check. Amounts are grouped by thousands, and e-mail, mobile and Latin-name
 * input is tested against fixed patterns. The object also holds the landline area codes and a
 * loader for a remote image.
 */
package com.obbelix.bimito.common.util

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Text helpers shared by the screens: digit normalising (Persian and Arabic digits to Latin),
 * thousands grouping of amounts and simple checks of typed values.
 */
object StringUtils {

    /**
     * The patterns are anchored, so the whole trimmed input must match, not just part of it.
     */
    private val EMAIL = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")
    /**
     * Matches 09 plus nine more digits, eleven in all: 09123456789 matches, but 9123456789 does
     * not.
     */
    private val MOBILE = Regex("^09\\d{9}$")
    /**
     * Empty text matches, since * allows zero characters.
     */
    private val LATIN = Regex("^[A-Za-z ]*$")

    /** True when [text] has at least one character. */
    fun isNotNullOrEmpty(text: String?): Boolean = !text.isNullOrEmpty()

    /** The image at [url] (a push message's banner or icon), or null when it can't be loaded. */
    @JvmStatic
    fun loadBitmap(url: String?): android.graphics.Bitmap? = runCatching {
        // Any failure ends in null through runCatching: a null or malformed url, a stream error,
        // or data BitmapFactory cannot decode. use closes the stream on every path.
        java.net.URL(url).openStream().use { android.graphics.BitmapFactory.decodeStream(it) }
    }.getOrNull()

    /** Area codes of the provinces: a landline number (11 digits) starts with one of them. */
    val prefixes: List<String> = listOf(
        "011", "013", "017", "021", "023", "024", "025", "026", "028", "031", "034", "035", "038", "041",
        "044", "045", "051", "054", "056", "058", "061", "066", "071", "074", "076", "077", "081", "083",
        "084", "086", "087"
    )

    /** True when [text] has a character other than white space. */
    fun hasText(text: String?): Boolean = !text.isNullOrBlank()

    /** [text] with Persian (۰-۹) and Arabic (٠-٩) digits replaced by Latin ones. */
    fun normalize(text: String): String = buildString(text.length) {
        // Each Persian or Arabic digit maps by its offset from that script's zero. For example '۳'
        // is '۰' + 3, so it becomes '0' + 3, which is '3'. Other characters pass unchanged.
        for (ch in text) {
            append(
                when (ch) {
                    in '\u06F0'..'\u06F9' -> '0' + (ch - '\u06F0')
                    in '\u0660'..'\u0669' -> '0' + (ch - '\u0660')
                    else -> ch
                }
            )
        }
    }

    /** [number] grouped by thousands ("1234567" -> "1,234,567"); text that is no number comes back as it is. */
    fun formatNumber(number: String): String {
        // The input is normalized first so Persian digits parse: "۱۲۳۴" becomes "1234" and formats
        // as "1,234". Text that still is not a number returns the original input, untrimmed.
        val value = normalize(number).trim().toBigDecimalOrNull() ?: return number
        // Locale.US symbols fix the comma and dot whatever the device locale. At most two decimals
        // are kept, so 1234.567 gives 1,234.57 and 12.50 gives 12.5.
        return DecimalFormat("#,###.##", DecimalFormatSymbols(Locale.US)).format(value)
    }

    /** Same as [formatNumber]; a missing price gives an empty text. */
    fun formatPrice(price: String?): String = price?.let { formatNumber(it) }.orEmpty()

    /** True for an e-mail address of the usual form. */
    fun isValidEmail(text: String): Boolean = EMAIL.matches(normalize(text).trim())

    /** True for an Iranian mobile number (11 digits starting with 09). */
    fun isPhoneNumber(text: String?): Boolean = text != null && MOBILE.matches(normalize(text).trim())

    /** Same as [isPhoneNumber]. */
    fun isValidPhoneNumber(text: String?): Boolean = isPhoneNumber(text)

    /** True when [text] has only Latin letters and spaces. */
    fun isLatin(text: String): Boolean = LATIN.matches(text)

    /** Same as [isLatin]; with [allowDigits] Latin digits pass too. */
    fun isLatin(text: String, allowDigits: Boolean): Boolean = if (allowDigits) LATIN.matches(text.filterNot { it in '0'..'9' }) else isLatin(text)

    /** True when [text] has a character other than Latin letters, spaces, the apostrophe and the hyphen. */
    fun hasInvalidCharacters(text: String): Boolean = text.any { !(it in 'A'..'Z' || it in 'a'..'z' || it == ' ' || it == '\'' || it == '-') }
}
