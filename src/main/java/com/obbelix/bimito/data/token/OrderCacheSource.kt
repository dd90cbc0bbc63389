/*
 * Declares a single call that empties the order data stored on the device.
 */
package com.obbelix.bimito.data.token

/** Per-user order data kept on the device; emptied on logout. */
interface OrderCacheSource {
    fun clearOrders()
}
