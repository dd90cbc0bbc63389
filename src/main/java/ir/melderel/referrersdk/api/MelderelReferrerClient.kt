/*
 * Defines the public referrer client contract; callers get an instance through
 * newBuilder(context).build(), which always constructs MelderelReferrerClientImpl with that
 * context.
 */
package ir.melderel.referrersdk.api

import android.content.Context
import ir.melderel.referrersdk.client.MelderelReferrerClientImpl

abstract class MelderelReferrerClient {
    abstract fun startConnection(listener: InstallReferrerStateListener)
    abstract fun endConnection()
    abstract val isReady: Boolean
    abstract val connectionState: Int
    /**
     * Annotating the getter lets Java callers see the checked InterruptedException it may throw.
     */
    @get:Throws(InterruptedException::class)
    abstract val installReferrer: ReferrerDetails

    companion object {
        @JvmStatic
        fun newBuilder(context: Context): Builder = Builder(context)
    }

    class Builder(private val context: Context) {
        fun build(): MelderelReferrerClient = MelderelReferrerClientImpl(context)
    }
}
