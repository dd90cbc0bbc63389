/*
 * Lazily builds one ReferrerCapturer from other providers on the first get and returns that same
 * instance afterwards.
 */
package ir.dorravo.referrer

import ir.dorravo.attribution.di.CoreLifecycle_Provider
import ir.dorravo.referrer.di.Context_Provider

object MelderelReferrerCapturer_Provider {
    private lateinit var instance: ReferrerCapturer

    fun get(): ReferrerCapturer {
        // Dependencies are fetched only on this first call.
        if (!::instance.isInitialized) {
            instance = ReferrerCapturer(
                ReferrerStore_Provider.get(),
                CoreLifecycle_Provider.get(),
                Context_Provider.get()
            )
        }
        return instance
    }
}
