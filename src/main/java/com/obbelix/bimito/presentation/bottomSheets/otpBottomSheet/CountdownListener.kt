/*
 * Callback for a countdown: onTick with the seconds left, then onFinish.
 */
package com.obbelix.bimito.presentation.bottomSheets.otpBottomSheet

/** Receives the ticks (seconds left) and the end of a code's countdown. */
interface CountdownListener {
    fun onTick(time: Int)
    fun onFinish()
}
