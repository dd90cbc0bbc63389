/*
 * Declares a single call that empties the cart data stored on the device.
 */
package com.obbelix.bimito.data.token

/** Per-user cart data kept on the device; emptied on logout. */
interface CartCacheSource {
    fun clearCart()
}
