/*
 * Forwards the login screens' events to analytics.
 */
package com.obbelix.bimito.presentation.login

import android.os.Bundle
import javax.inject.Inject
import javax.inject.Singleton

/**
 * App-side analytics helper of the login screens: hands each reported event (name and
 * parameters) to the analytics SDK that MainActivity starts.
 */
@Singleton
class AnalyticsTracker @Inject constructor() {
    fun reportAccountLogin(params: Bundle) {
        // Copies every Bundle key and its value into a map and tracks it under the name
        // account_login through ih.p_2.
        ih.p_2.track("account_login", params.keySet().associateWith { params.get(it) })
    }
}
