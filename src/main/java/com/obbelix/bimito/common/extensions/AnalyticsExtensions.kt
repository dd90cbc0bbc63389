/*
 * Sends one tracking event with its path segments joined by "/"; the two screen variants below are
 * plain aliases.
 */
package com.obbelix.bimito.common.extensions

import androidx.fragment.app.Fragment

/**
 * Screen and action events of the insurance flows: [event] is the event's code and [path] the
 * place it comes from (product, flow, screen and, for a tap, the control), sent to the analytics
 * SDK that MainActivity starts.
 */
fun Fragment.logEvent(event: String, vararg path: String) =
    ih.p_2.track(event, mapOf("path" to path.joinToString("/")))

/**
 * For example, logScreen("view", "fire", "order") sends the path "fire/order", and with no
 * segments the path is "".
 */
fun Fragment.logScreen(event: String, vararg path: String) = logEvent(event, *path)

fun Fragment.sendScreenEvent(event: String, vararg path: String) = logEvent(event, *path)
