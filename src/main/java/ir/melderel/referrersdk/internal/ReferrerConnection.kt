/*
 * Abstraction over one transport. connect reports through its callback, and getReferrer declares
 * InterruptedException, so it may wait and can be interrupted.
 */
package ir.melderel.referrersdk.internal

import ir.melderel.referrersdk.api.ReferrerDetails

/**
 * One way of reaching the store's install-referrer service (AIDL bind or broadcast handshake).
 * [connect] reports 0 when connected, a non-zero code otherwise.
 */
interface ReferrerConnection {
    fun connect(callback: (responseCode: Int) -> Unit)
    fun disconnect()
    @Throws(InterruptedException::class)
    fun getReferrer(): ReferrerDetails
}
