/*
 * Hands out the referrer lifecycle by asking ComponentHolder's referrer component on every call.
 */
package ir.dorravo.attribution.di

import ir.dorravo.attribution.di.ComponentHolder
import ir.dorravo.attribution.di.ReferrerLifecycle

object ReferrerLifecycle_Provider {
    /**
     * Same lookup as getReferrerLifecycle, with the result widened to Any.
     */
    fun get(): Any = getReferrerLifecycle()

    fun getReferrerLifecycle(): ReferrerLifecycle =
        ComponentHolder.referrerComponent.referrerLifecycle()
}
