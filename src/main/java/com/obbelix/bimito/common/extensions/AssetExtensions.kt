/*
 * Reads bundled JSON text through ContextUtils and groups whole numbers by thousands.
 */
package com.obbelix.bimito.common.extensions

import android.content.Context
import com.obbelix.bimito.common.util.ContextUtils
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

// Reading the app's bundled data files and formatting amounts.

/** Text of the bundled data file [name] (`assets/<name>.json`), or "" when it cannot be read. */
fun Context.readAssetFile(name: String): String = ContextUtils.readRawFile(this, name)

/** Same as [readAssetFile], with the context as an argument. */
fun readRawResource(context: Context, name: String): String = ContextUtils.readRawFile(context, name)

/**
 * The number in this text with thousands separators ("1250000" -> "1,250,000"); text that is not
 * a whole number (e.g. "null") comes back unchanged.
 */
fun String.addSeparator(): String {
    // Only whole numbers that fit a Long are formatted, after trimming. " -5000" becomes "-5,000",
    // while "1,000", "12.5" and "" come back as given. Locale.US fixes the comma and the Latin
    // digits whatever the device locale is.
    val number = trim().toLongOrNull() ?: return this
    return DecimalFormat("#,###", DecimalFormatSymbols(Locale.US)).format(number)
}
