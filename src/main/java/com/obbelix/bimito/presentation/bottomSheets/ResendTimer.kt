/*
 * Adapts seconds given as Long to the Int-based CountdownTimer, which does the counting and calls
 * the listener.
 */
package com.obbelix.bimito.presentation.bottomSheets

import android.content.Context
import com.obbelix.bimito.presentation.bottomSheets.otpBottomSheet.CountdownListener
import com.obbelix.bimito.presentation.otp.CountdownTimer

/**
 * Countdown of the code sheets' "send again": [start] runs it for a number of seconds, telling the
 * listener the seconds left at every step and the end (the OTP screen's [CountdownTimer]).
 */
class ResendTimer(context: Context, listener: CountdownListener) {
    private val timer = CountdownTimer(context, listener)

    /**
     * toInt keeps the low 32 bits, so values beyond the Int range wrap instead of being clamped.
     */
    fun start(seconds: Long, stepSeconds: Long) = timer.start(seconds.toInt(), stepSeconds.toInt())

    fun cancel() = timer.cancel()
}
