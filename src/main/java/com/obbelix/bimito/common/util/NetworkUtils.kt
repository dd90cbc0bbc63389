package com.obbelix.bimito.common.util

import android.content.Context
import com.obbelix.bimito.common.extensions.isNetworkAvailable as hasNetwork

/** Network helpers for screens. */
object NetworkUtils {

    /** True when the device has a connected network. */
    fun isNetworkAvailable(context: Context): Boolean = context.hasNetwork()

    /**
     * Whether the server's newer login answers apply (availability code 205 = account with a
     * password, 202 = refused); with the older ones every such code leads to registration.
     */
    @Volatile
    var newLoginFlow: Boolean = true

    fun shouldUseNewFlow(): Boolean = newLoginFlow
}
