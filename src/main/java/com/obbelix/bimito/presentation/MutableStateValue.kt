/*
 * Keeps one value in a MutableStateFlow that a view model writes and a screen collects; reads,
 * writes and collection all go to that flow, and asReadOnly only narrows the type, returning this
 * same object.
 */
package com.obbelix.bimito.presentation

import com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet.ReadOnlyStateValue
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

/** A value a view model holds and a screen collects (a StateFlow that also holds null). */
class MutableStateValue<T>(initial: T) : ReadOnlyStateValue<T> {
    private val flow = MutableStateFlow(initial)
    override var value: T
        get() = flow.value
        /**
         * Renamed on the JVM because the setter's default name, setValue, would clash with the
         * setValue function below.
         */
        @JvmName("assignValue") set(v) { flow.value = v }

    fun setValue(v: T) { flow.value = v }
    fun asReadOnly(): ReadOnlyStateValue<T> = this
    override suspend fun collect(collector: FlowCollector<T>) { flow.collect(collector) }
}
