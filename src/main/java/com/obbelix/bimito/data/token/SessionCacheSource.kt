/*
 * Declares a single call that empties the session data stored on the device.
 */
package com.obbelix.bimito.data.token

/** Per-user session data kept on the device; emptied on logout. */
interface SessionCacheSource {
    fun clearSessions()
}
