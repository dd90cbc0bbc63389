/*
 * Lets a consumer read the current value and suspend while collecting later changes, with no way
 * to set it.
 */
package com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet

import kotlinx.coroutines.flow.FlowCollector

/** Read-only view of a [com.obbelix.bimito.presentation.MutableStateValue]: its value, and its changes to collect. */
interface ReadOnlyStateValue<T> {
    val value: T
    suspend fun collect(collector: FlowCollector<T>)
}
