/*
 * Thin ConnectivityManager and NetworkCapabilities extensions that look up a network's
 * capabilities, test a single capability constant, and unregister a callback previously registered
 * through registerDefaultCallback.
 */
package app.garrolio

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

fun ConnectivityManager.getCapabilities(network: Network?): NetworkCapabilities? {
    return getNetworkCapabilities(network)
}

fun NetworkCapabilities.hasNetworkCapability(capability: Int): Boolean {
    return hasCapability(capability)
}

fun ConnectivityManager.unregisterCallback(networkCallback: ConnectivityManager.NetworkCallback) {
    unregisterNetworkCallback(networkCallback)
}
