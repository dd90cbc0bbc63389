package com.obbelix.bimito.domain

/**
 * What a use case hands back to its caller: the payload ([data], null when there is none) and an
 * optional [message] to show beside it.
 */
open class DataResult<out T>(
    val data: T? = null,
    val message: String? = null,
) {
    /** Same as [data]; some callers read the payload under this name. */
    val value: T? get() = data
}
