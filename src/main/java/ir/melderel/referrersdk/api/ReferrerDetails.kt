/*
 * Wraps a Bundle and exposes three referrer values looked up by fixed keys, which are read on
 * every property access rather than once at construction.
 */
package ir.melderel.referrersdk.api

import android.os.Bundle

/**
 * Contains referrer information retrieved from Melderel's install referrer service.
 */
class ReferrerDetails(private val bundle: Bundle) {
    val installReferrer: String
        get() = bundle.getString(KEY_INSTALL_REFERRER, "")

    val referrerClickTimestampSeconds: Long
        get() = bundle.getLong(KEY_REFERRER_CLICK_TIMESTAMP, 0L)

    val installBeginTimestampSeconds: Long
        get() = bundle.getLong(KEY_INSTALL_BEGIN_TIMESTAMP, 0L)

    override fun toString(): String {
        return "ReferrerDetails(installReferrer='$installReferrer', referrerClickTimestampSeconds=$referrerClickTimestampSeconds, installBeginTimestampSeconds=$installBeginTimestampSeconds)"
    }

    companion object {
        const val KEY_INSTALL_REFERRER = "install_referrer"
        const val KEY_REFERRER_CLICK_TIMESTAMP = "referrer_click_timestamp_seconds"
        const val KEY_INSTALL_BEGIN_TIMESTAMP = "install_begin_timestamp_seconds"
    }
}
