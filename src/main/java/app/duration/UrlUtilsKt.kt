/*
 * Reads a raw query value by regex, and lowercases strings by US locale rules.
 */
package app.duration

import java.util.Locale

fun getQueryParameter(query: String, key: String): String? =
    Regex("(?:^|.*[?&])$key=([^&]*)").find(query)?.groupValues?.get(1)

fun String?.toLowerCaseUs(): String? = this?.lowercase(Locale.US)
