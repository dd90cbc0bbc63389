package ir.dorravo.attribution.di

import ja.ComponentHolder
import qb.ReferrerLifecycle

object ReferrerLifecycle_Provider {
    /**
     * Returns Any so callers can fetch the lifecycle without importing its type.
     */
    fun get(): Any = getReferrerLifecycle()

    fun getReferrerLifecycle(): ReferrerLifecycle =
        ComponentHolder.referrerComponent.referrerLifecycle()
}
