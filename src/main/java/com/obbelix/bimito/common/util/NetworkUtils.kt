/*
 * Helpers for screens: a connectivity check delegated to the context extension, a process-wide
 * switch for the login flow, and filtering of fire-insurance price offers by company id.
 */
package com.obbelix.bimito.common.util

import android.content.Context
import com.obbelix.bimito.common.extensions.isNetworkAvailable as hasNetwork
import com.obbelix.bimito.domain.usecase.fire.compare.model.FirePriceResponseEns

/** Network helpers for screens. */
object NetworkUtils {

    /** True when the device has a connected network. */
    fun isNetworkAvailable(context: Context): Boolean = context.hasNetwork()

    /**
     * Whether the server's newer login answers apply (availability code 205 = account with a
     * password, 202 = refused); with the older ones every such code leads to registration.
     */
    @Volatile
    var newLoginFlow: Boolean = true

    fun shouldUseNewFlow(): Boolean = newLoginFlow

    /** The offers of [prices] whose company is one of [companyIds] (fire comparison filters). */
    fun intersect(prices: List<FirePriceResponseEns>, companyIds: List<Int>): List<FirePriceResponseEns> =
        prices.filter { it.id in companyIds }

    /** Same as [intersect]. */
    fun filterByIds(prices: List<FirePriceResponseEns>, companyIds: List<Int>) = intersect(prices, companyIds)
}
