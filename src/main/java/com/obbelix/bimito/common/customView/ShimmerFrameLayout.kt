/*
 * Pulses its own alpha as a loading placeholder. The pulse starts when the view is attached to a
 * window and stops when it is detached, and stopShimmer can also be called directly once content
 * arrives.
 */
package com.obbelix.bimito.common.customView

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Loading placeholder: a block that pulses (fades in and out) while its content is not there yet;
 * [stopShimmer] ends the pulse when the content arrives.
 */
class ShimmerFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Alpha goes from 1 to 0.4 in 800 ms and back again, without end, so one full pulse takes 1.6
     * s.
     */
    private val pulse: ObjectAnimator = ObjectAnimator.ofFloat(this, ALPHA, 1f, 0.4f).apply {
        duration = PULSE_MILLIS
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startShimmer()
    }

    override fun onDetachedFromWindow() {
        stopShimmer()
        super.onDetachedFromWindow()
    }

    fun startShimmer() {
        // The isStarted check keeps a second call from restarting the pulse part-way through.
        if (!pulse.isStarted) pulse.start()
    }

    fun stopShimmer() {
        pulse.cancel()
        // cancel leaves alpha wherever the pulse stopped, for example 0.6, so it is reset to fully
        // opaque here.
        alpha = 1f
    }

    private companion object {
        const val PULSE_MILLIS = 800L
    }
}
