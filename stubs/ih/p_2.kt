// Stand-in for the outside analytics SDK (obfuscated package `ih`) whose set-up MainActivity
// calls; no registry serves it. It sends nothing anywhere: it records the config and the events
// it is given.
package ih

import android.app.Application
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Analytics entry point: [d] starts the SDK for [application] with [config]; [track] takes one
 * event. The stand-in keeps all of it so tests can see what the app set up and sent.
 */
object p_2 {
    @Volatile
    var application: Application? = null
        private set

    @Volatile
    var config: f_2? = null
        private set

    /** Events tracked so far, oldest first, as (name, attributes). */
    val events: MutableList<Pair<String, Map<String, Any?>>> = CopyOnWriteArrayList()

    fun d(application: Application, config: f_2) {
        this.application = application
        this.config = config
    }

    fun track(name: String, attributes: Map<String, Any?>) {
        events += name to attributes
    }
}
