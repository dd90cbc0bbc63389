/*
 * Callback contract the referrer client reports to; the interface gives no default bodies, so both
 * methods must be implemented.
 */
package ir.melderel.referrersdk.api

/**
 * Receives the result of [MelderelReferrerClient.startConnection] (0 = OK, 1 = unavailable) and
 * later service disconnects; both are called on the main thread.
 */
interface InstallReferrerStateListener {
    fun onInstallReferrerSetupFinished(responseCode: Int)
    fun onInstallReferrerServiceDisconnected()
}
