/*
 * Wraps a null check in a Kotlin contract, so callers get a smart cast after it.
 */
package com.obbelix.bimito.common.util

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/** Null checks in the static-helper style some screens use. */
object NullUtils {
    /** Whether [value] is not null (so the caller may use it as non-null). */
    @OptIn(ExperimentalContracts::class)
    fun isNotNull(value: Any?): Boolean {
        // The contract tells the compiler that a true result means value is non-null, so the
        // caller can use it without !!.
        contract { returns(true) implies (value != null) }
        return value != null
    }
}
