/*
 * Helpers of the fire comparison screen: fixed switches, offer filtering, discount-text
 * arithmetic, error mapping, and reading results that bottom sheets leave on a back-stack entry.
 */
package com.obbelix.bimito.common.extensions

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.fragment.findNavController
import com.obbelix.bimito.common.exception.ErrorMapper
import com.obbelix.bimito.common.exception.ErrorState
import com.obbelix.bimito.domain.usecase.fire.compare.model.FirePriceResponseEns

// Helpers of the fire comparison screen.

/** Whether the discount-code badge is offered: only during a trial period, and nothing holds one, so never. */
val Fragment.isInTrialPeriod: Boolean get() = false

/**
 * True for non-null text with at least one character, blank text included.
 */
fun CharSequence?.isNotNullNorEmpty(): Boolean = !isNullOrEmpty()

/** The offers of the companies [ids]. */
fun List<FirePriceResponseEns>.filterByIds(ids: List<Int>): List<FirePriceResponseEns> = filter { it.id in ids }

/** [percent] (a fraction, 0.1 = 10 %) added to the shown discount [current] ("12%"), e.g. "22%". */
fun appendPercent(current: String?, percent: Double?): String {
    // "12%" reads as 12.0, and null or unreadable text counts as 0.
    val before = current?.trim()?.removeSuffix("%")?.toDoubleOrNull() ?: 0.0
    // The fraction is turned into a percentage by multiplying by 100: "12%" with 0.1 gives "22%".
    // Rounding goes half up, so 0.125 on its own gives "13%".
    return "${Math.round(before + (percent ?: 0.0) * 100)}%"
}

/** The error state [mapper] makes of this failure. */
fun Throwable.toExceptionInfo(mapper: ErrorMapper): ErrorState = mapper.toExceptionInfo(this)

/** A sheet's non-null result under [key] for the entry [destinationId], once, when that entry is on top again. */
fun <T> Fragment.observeBottomSheetResult(@IdRes destinationId: Int, key: String, onResult: (T) -> Unit) =
    getNavigationResult(destinationId, key, true, onResult)

/** Like [observeBottomSheetResult], also handing over a null result (a cleared choice); [keep] leaves it in place. */
fun <T> Fragment.observeNullableBottomSheetResult(@IdRes destinationId: Int, key: String, keep: Boolean, onResult: (T?) -> Unit) {
    // getBackStackEntry throws if destinationId is not on the back stack, so call this only while
    // that screen is there.
    val entry = findNavController().getBackStackEntry(destinationId)
    val handle = entry.savedStateHandle
    val observer = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_RESUME && handle.contains(key)) {
            val value = handle.get<T>(key)
            // With keep false, the value is removed once read, so each result is delivered once.
            // With keep true, it is delivered again at every resume.
            if (!keep) handle.remove<T>(key)
            onResult(value)
        }
    }
    entry.lifecycle.addObserver(observer)
    // The entry can outlive this fragment's view, so the observer is removed when the view is
    // destroyed.
    viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) entry.lifecycle.removeObserver(observer)
    })
}
