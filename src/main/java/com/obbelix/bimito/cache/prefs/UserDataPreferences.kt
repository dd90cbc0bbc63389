/*
 * Empties per-user cache files. Each clear method wipes one whole preferences file by name, so
 * every key in it goes, not only known ones.
 */
package com.obbelix.bimito.cache.prefs

import android.content.Context
import com.obbelix.bimito.data.token.CartCacheSource
import com.obbelix.bimito.data.token.OrderCacheSource
import com.obbelix.bimito.data.token.SessionCacheSource
import com.obbelix.bimito.data.token.WalletCacheSource
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/** Per-user sessions, orders, cart and wallet data, one private preferences file each. */
@Singleton
class UserDataPreferences @Inject constructor(
    @ApplicationContext private val context: Context
) : SessionCacheSource, OrderCacheSource, CartCacheSource, WalletCacheSource {

    /**
     * The file is looked up on each call. apply() empties it in memory at once and writes to disk
     * in the background, and a file never written before simply stays empty.
     */
    private fun clearFile(name: String) =
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().apply()

    override fun clearSessions() = clearFile("session_prefs")
    override fun clearOrders() = clearFile("order_prefs")
    override fun clearCart() = clearFile("cart_prefs")
    override fun clearWallet() = clearFile("wallet_prefs")
}
