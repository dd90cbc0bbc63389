/*
 * Small shared helpers for the sign-in sheets: the build's role flag, held in one process-wide
 * object and read through isCustomer and isSeller, the login-flow switch taken from NetworkUtils,
 * text checks for the typed number, a countdown formatter, keyboard hiding and a coroutine launch
 * shorthand. The role flag is the only state, and every role check reads it at call time, so it
 * must be set before any screen asks.
 */
package com.obbelix.bimito.common.extensions

import androidx.fragment.app.Fragment
import com.obbelix.bimito.common.util.ContextUtils
import com.obbelix.bimito.common.util.NetworkUtils
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch as launchJob

/**
 * Who signs in with this build: customers (the default) or sellers ("bazaryab"), whose seller
 * profile decides whether they may go on. Their number is sent as typed: nothing adds a "broker_"
 * prefix; the code screens only strip one from the number they show, should it come with one.
 */
object AppRole {
    /**
     * Volatile, so a value set on one thread is seen by screens reading it on another; the default
     * false makes every build a customer build until something sets it.
     */
    @Volatile
    var isSellerApp: Boolean = false
}

/** True when this build signs customers in (see [AppRole]). */
fun isCustomer(): Boolean = !AppRole.isSellerApp

/** True when this build signs sellers in (see [AppRole]). */
fun isSeller(): Boolean = AppRole.isSellerApp

/** Whether the server's newer login answers apply (see [NetworkUtils.shouldUseNewFlow]). */
fun isNewLoginFlowEnabled(): Boolean = NetworkUtils.shouldUseNewFlow()

/** True when the text is not empty and holds digits only. */
fun CharSequence?.isDigitsOnly(): Boolean = !isNullOrEmpty() && all { it in '0'..'9' }

/** True when an 11-digit number has the mobile form (starts with 09). */
fun String.cellphoneFormatChecker(): Boolean = startsWith("09")

/** True when the text holds at least one character. */
fun CharSequence?.hasContent(): Boolean = !isNullOrEmpty()

/** Seconds as m:ss (e.g. 95 -> 1:35). */
fun Long.formatTime(): String = String.format(Locale.US, "%d:%02d", this / 60, this % 60)

/** Hides the soft keyboard of this screen's window. */
fun Fragment.hideKeyboard() = ContextUtils.hideKeyboard(this)

/** Starts [block] in this scope (kotlinx.coroutines launch with the default context). */
fun CoroutineScope.launch(block: suspend CoroutineScope.() -> Unit): Job =
    launchJob(block = block)
