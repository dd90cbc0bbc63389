/*
 * Writes debug lines to logcat; a null message is written as an empty line.
 */
package com.obbelix.bimito.services

import android.util.Log

/** Debug log lines of the push service. */
object Logger {
    private const val TAG = "Bimito"

    @JvmStatic
    fun log(message: String?) {
        Log.d(TAG, message.orEmpty())
    }

    @JvmStatic
    fun logWithTag(tag: String, message: String?) {
        Log.d(tag, message.orEmpty())
    }
}
