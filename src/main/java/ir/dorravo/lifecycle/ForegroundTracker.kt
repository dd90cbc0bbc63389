/*
 * The flag turns true on each resume emission and false on each pause, and it stays false until
 * subscribe is called.
 */
package ir.dorravo.lifecycle

import app.stream.subscribe

class ForegroundTracker(private val listener: AppLifecycleListener) {
    var foreground = false
        private set

    fun subscribe() {
        listener.resumed.subscribe {
            foreground = true
        }
        listener.paused.subscribe {
            foreground = false
        }
    }
}
