/*
 * Global navigation to home; its arguments are copied key by key from an optional Bundle into the
 * base event's argumentMap.
 */
package com.obbelix.bimito.presentation.webView

import android.os.Bundle
import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.base.NavigationEvent

/** Navigation event a web-view screen sends when its page asks to go home, with [args] for home. */
open class NavigateToHome(args: Bundle?) : NavigationEvent(R.id.action_global_homeFragment) {
    init {
        // A null bundle copies nothing.
        args?.keySet()?.forEach { key -> argumentMap[key] = args.get(key) }
    }
}
