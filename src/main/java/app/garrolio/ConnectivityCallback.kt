/*
 * Registers a callback for default-network changes by forwarding to the platform's
 * registerDefaultNetworkCallback.
 */
package app.garrolio

import android.net.ConnectivityManager

fun ConnectivityManager.registerDefaultCallback(networkCallback: ConnectivityManager.NetworkCallback) {
    registerDefaultNetworkCallback(networkCallback)
}
