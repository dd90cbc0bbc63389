package com.obbelix.bimito.common.extensions

import com.obbelix.bimito.presentation.MutableStateValue
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet.ReadOnlyStateValue

/** A new [MutableStateValue] holding [initial]. */
fun <T> stateValueOf(initial: T): MutableStateValue<T> = MutableStateValue(initial)

/** The read-only face of a state value. */
fun <T> MutableStateValue<T>.asReadOnly(): ReadOnlyStateValue<T> = this
