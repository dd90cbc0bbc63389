package com.obbelix.bimito.presentation.login

import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject
import javax.inject.Singleton

/**
 * App-side analytics helper of the login screens: records each reported event (name and
 * parameters). Handing the events to the analytics SDK is issue 15's part.
 */
@Singleton
class AnalyticsTracker @Inject constructor() {
    /** Events reported so far, oldest first, as (name, parameters). */
    val events: MutableList<Pair<String, Bundle>> = CopyOnWriteArrayList()

    fun reportAccountLogin(params: Bundle) {
        events += "account_login" to params
    }
}
