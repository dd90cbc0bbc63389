/*
 * Wraps a value for one-time delivery: the first getContentIfNotHandled call sets handled, so
 * later calls get null even when the content is non-null.
 */
package com.obbelix.bimito.presentation.webView.rules

/** A value handed out once: [getContentIfNotHandled] gives it the first time, then null. */
class Event<out T>(private val content: T) {
    private var handled = false

    fun getContentIfNotHandled(): T? = if (handled) null else content.also { handled = true }
}
