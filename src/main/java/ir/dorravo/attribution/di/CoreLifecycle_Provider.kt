/*
 * Returns the ActionQueues from the core component in CoreComponentHolder, fetched afresh on every
 * call.
 */
package ir.dorravo.attribution.di

import ir.dorravo.attribution.CoreComponentHolder
import ir.dorravo.internal.ActionQueues

object CoreLifecycle_Provider {

    internal fun get(): ActionQueues {
        val coreComponent =
            CoreComponentHolder.coreComponent
        return coreComponent.actionQueues()
    }
}
