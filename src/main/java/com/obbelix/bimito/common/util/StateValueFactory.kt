package com.obbelix.bimito.common.util

import com.obbelix.bimito.presentation.MutableStateValue

/** Makes the state values view models hold. */
object StateValueFactory {
    /** A value holder starting at [initial]. */
    fun <T> create(initial: T): MutableStateValue<T> = MutableStateValue(initial)
}
