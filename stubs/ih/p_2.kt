// Stand-in for the outside analytics SDK (obfuscated package `ih`) whose set-up MainActivity
// calls; no registry serves it. It sends nothing anywhere: it records the config it is given.
package ih

import android.app.Application

/**
 * Analytics entry point: [d] starts the SDK for [application] with [config]; the stand-in keeps
 * both so tests can see what the app set up.
 */
object p_2 {
    @Volatile
    var application: Application? = null
        private set

    @Volatile
    var config: f_2? = null
        private set

    fun d(application: Application, config: f_2) {
        this.application = application
        this.config = config
    }
}
