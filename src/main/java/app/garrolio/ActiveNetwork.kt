/*
 * Declares a ConnectivityManager extension that forwards to the platform's own getActiveNetwork.
 */
package app.garrolio

import android.net.ConnectivityManager
import android.net.Network

fun ConnectivityManager.getActiveNetwork(): Network? {
    return getActiveNetwork()
}
