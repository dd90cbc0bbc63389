/*
 * Holds a single event object; create returns it typed as Any, so every call yields the same
 * instance.
 */
package com.obbelix.bimito.presentation.webView.myInsurance

/** Events of the my-insurances screen sent to it by [MyInsuresViewModel]. */
object ScreenEvents {
    /** Loading of the page has ended. */
    object LoadingStopped

    fun create(): Any = LoadingStopped
}
