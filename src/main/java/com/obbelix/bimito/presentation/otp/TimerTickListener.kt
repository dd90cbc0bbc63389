/*
 * Connects CountdownTimer to the OTP fragment's views. Each tick writes the seconds left as
 * minutes and seconds and keeps the retry link hidden; the finish hides the time and shows the
 * link.
 */
package com.obbelix.bimito.presentation.otp

import android.view.View
import com.obbelix.bimito.presentation.bottomSheets.otpBottomSheet.CountdownListener

/**
 * Countdown of the OTP screen: shows the time left (m:ss) while the code is valid; at the end
 * hides it and offers the "send again" link.
 */
class TimerTickListener(private val fragment: OtpFragment) : CountdownListener {
    override fun onTick(time: Int) {
        // Skips the update when the fragment has no view binding, since ticks keep coming while
        // the timer runs.
        val binding = fragment.viewBindingOrNull() ?: return
        // Locale.US keeps Western digits; 125 seconds gives "2:05".
        binding.timer.text = String.format(java.util.Locale.US, "%d:%02d", time / 60, time % 60)
        binding.timer.visibility = View.VISIBLE
        binding.requestAgain.visibility = View.GONE
    }

    override fun onFinish() {
        val binding = fragment.viewBindingOrNull() ?: return
        binding.timer.visibility = View.GONE
        binding.requestAgain.visibility = View.VISIBLE
    }
}
