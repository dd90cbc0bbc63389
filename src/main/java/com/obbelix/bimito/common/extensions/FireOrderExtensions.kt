/*
 * Helpers of the fire order: number-formatting aliases, small value checks, and putting work off
 * until the screen's back-stack entry is resumed, which picker results rely on. hasValue treats
 * null, 0 and negative counts alike as having no value.
 */
package com.obbelix.bimito.common.extensions

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.findNavController
import com.obbelix.bimito.common.util.StringUtils
import com.obbelix.bimito.domain.DataResult

// Helpers of the fire order.

/** Digits grouped by thousands (StringUtils.formatNumber), e.g. "1250000" -> "1,250,000". */
fun String.formatNumber(): String = StringUtils.formatNumber(this)

/** A price as shown: digits grouped by thousands (StringUtils.formatPrice). */
fun String.formatPrice(): String = StringUtils.formatPrice(this)

/** Whether a token read (GetTokenUseCase) found a session: a token is stored. */
fun DataResult<String?>.isSuccess(): Boolean = !value.isNullOrEmpty()

/** Whether this text has a non-blank value. */
fun String?.isNotNullAndBlank(): Boolean = !isNullOrBlank()

/** Whether a count is given (above zero). */
fun Int?.hasValue(): Boolean = this != null && this > 0

/**
 * Runs [block] once the back-stack entry of [destinationId] (this screen) is on top again: a
 * picker hands its answer back before it is popped, and what the answer opens next must come
 * after that pop, not before it.
 */
fun Fragment.whenOnTop(@IdRes destinationId: Int, block: () -> Unit) {
    val entry = findNavController().getBackStackEntry(destinationId)
    // When the entry is already resumed, the block runs at once, before this call returns.
    if (entry.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return block()
    // Otherwise a one-time observer waits for the next ON_RESUME and removes itself first, so the
    // block runs at most once per call.
    entry.lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_RESUME) {
                entry.lifecycle.removeObserver(this)
                // The view may be gone by the time the entry resumes; the block is then skipped,
                // not put off again.
                if (view != null) block()
            }
        }
    })
}

/** Each answer a picker hands back under [key] to [destinationId] (this screen), once this screen is on top again. */
fun Fragment.setFragmentResultListener(@IdRes destinationId: Int, key: String, block: (Any) -> Unit) =
    setResultListener<Any>(destinationId, key) { value -> whenOnTop(destinationId) { block(value) } }
