/*
 * Base of navigation requests: a subclass fills argumentMap, and the screen reads actionId,
 * navOptions and toBundle to navigate.
 */
package com.obbelix.bimito.presentation.base

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.core.os.bundleOf
import androidx.navigation.NavOptions

/**
 * A request, sent through [BaseViewModel.sendEvent], that the screen ([BaseFragment]) carries out
 * as the navigation action [actionId], with [argumentMap] as the destination's arguments.
 */
abstract class NavigationEvent(
    @IdRes val actionId: Int,
    val navOptions: NavOptions? = null,
) {
    /** Arguments for the destination, by argument name. */
    protected val argumentMap: MutableMap<String, Any?> = linkedMapOf()

    /**
     * Builds a new Bundle in the map's insertion order on each call; bundleOf throws for a value
     * type a Bundle cannot hold.
     */
    fun toBundle(): Bundle = bundleOf(*argumentMap.map { (key, value) -> key to value }.toTypedArray())
}
