/*
 * Watches the default network for each fragment, keeping at most one callback per fragment in a
 * weak map, so the entry of a fragment that is no longer referenced drops out.
 */
package com.obbelix.bimito.common.extensions

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import java.util.WeakHashMap

private val networkCallbacks = WeakHashMap<Fragment, ConnectivityManager.NetworkCallback>()

/**
 * Starts watching the network for this screen while it is shown; [onConnected] (if given) runs
 * on the main thread when a network comes up. Pair with [unregister].
 */
fun Fragment.register(onConnected: (() -> Unit)? = null) {
    // Calling register again replaces the earlier callback rather than adding a second one.
    unregister()
    val manager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
    val fragment = this
    val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            // Network callbacks do not arrive on the main thread, so the work is posted there.
            // isResumed is checked when the posted work runs, not when the network came up.
            Handler(Looper.getMainLooper()).post { if (fragment.isResumed) onConnected?.invoke() }
        }
    }
    // If registering throws, nothing is stored and a later unregister does nothing.
    runCatching { manager.registerDefaultNetworkCallback(callback) }.onSuccess { networkCallbacks[this] = callback }
}

/** Stops the watching started by [register]. */
fun Fragment.unregister() {
    val callback = networkCallbacks.remove(this) ?: return
    val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
    runCatching { manager.unregisterNetworkCallback(callback) }
}
