/*
 * Wraps Android's CountDownTimer so the OTP screen runs one countdown at a time. Each call to
 * start replaces any running countdown and turns each tick's remaining milliseconds into whole
 * seconds for the CountdownListener; cancel stops the countdown and drops it.
 */
package com.obbelix.bimito.presentation.otp

import android.content.Context
import android.os.CountDownTimer
import com.obbelix.bimito.presentation.bottomSheets.otpBottomSheet.CountdownListener

/**
 * Countdown of a one-time code's validity: [start] runs it for a number of seconds, telling
 * [listener] the seconds left at every step and the end; [cancel] stops it.
 */
class CountdownTimer(private val context: Context, private val listener: CountdownListener) {
    private var timer: CountDownTimer? = null

    fun start(seconds: Int, stepSeconds: Int) {
        // Cancelling first keeps two countdowns from ticking into the same listener when start is
        // called again.
        timer?.cancel()
        timer = object : CountDownTimer(seconds * 1000L, stepSeconds * 1000L) {
            // Rounds up to whole seconds, so 4001 ms left is reported as 5 and 1 ms as 1 rather
            // than 0.
            override fun onTick(millisUntilFinished: Long) =
                listener.onTick(((millisUntilFinished + 999) / 1000).toInt())

            override fun onFinish() = listener.onFinish()
        }.start()
    }

    fun cancel() {
        timer?.cancel()
        timer = null
    }
}
