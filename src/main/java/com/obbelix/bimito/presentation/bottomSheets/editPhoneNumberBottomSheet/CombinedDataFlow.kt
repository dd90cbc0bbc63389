/*
 * Joins two state values into one stream with kotlinx combine, and adds a post shortcut for
 * LiveData.
 */
package com.obbelix.bimito.presentation.bottomSheets.editPhoneNumberBottomSheet

import androidx.lifecycle.MutableLiveData
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet.ReadOnlyStateValue
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow

/**
 * Value worked out from two state values ([transform] of their latest values), emitted again each
 * time either changes.
 */
class CombinedDataFlow<A, B, R>(
    private val first: ReadOnlyStateValue<A>,
    private val second: ReadOnlyStateValue<B>,
    private val transform: (A, B) -> R,
) {
    /**
     * combine waits until both sources have emitted once, then recomputes transform on every later
     * value of either. Collecting suspends until both sources end or the caller is cancelled.
     */
    suspend fun collect(collector: FlowCollector<R>) =
        combine(flow { first.collect(this) }, flow { second.collect(this) }) { a, b -> transform(a, b) }
            .collect(collector)
}

/** Sets [value] from any thread (LiveData.postValue). */
internal fun <T> MutableLiveData<T>.post(value: T) = postValue(value)
