/*
 * Declares a single call that empties the wallet data stored on the device.
 */
package com.obbelix.bimito.data.token

/** Per-user wallet data kept on the device; emptied on logout. */
interface WalletCacheSource {
    fun clearWallet()
}
