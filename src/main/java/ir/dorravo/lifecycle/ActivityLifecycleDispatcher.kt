/*
 * Forwards activity lifecycle events to registered callbacks and publishes resume and pause as
 * activity names on the listener's streams. Created, paused and resumed go through runOnMainThread
 * before fan-out, while started, stopped and destroyed are forwarded on the calling thread.
 * Save-instance-state is dropped. During pause and resume the callbacks are notified before the
 * stream emits, so stream subscribers hear of the event last.
 */
package ir.dorravo.lifecycle

import android.app.Activity
import android.os.Bundle
import ir.dorravo.internal.runOnMainThread
import app.logging.logger
import ir.dorravo.lifecycle.nameOf

internal class ActivityLifecycleDispatcher(private val listener: AppLifecycleListener) : ActivityLifecycleAdapter() {
    /**
     * Callbacks run in the order they were added, and a callback added twice is called twice.
     */
    private val callbacks: MutableList<ActivityLifecycleAdapter> = mutableListOf()

    fun addCallback(callback: ActivityLifecycleAdapter) = callbacks.add(callback)

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        runOnMainThread { callbacks.forEach { it.onActivityCreated(activity, savedInstanceState) } }
    }

    override fun onActivityDestroyed(activity: Activity) {
        callbacks.forEach { it.onActivityDestroyed(activity) }
    }

    override fun onActivityPaused(activity: Activity) {
        runOnMainThread {
            logger.verbose("Lifecycle", "Activity ${nameOf(activity)} was paused.")
            callbacks.forEach { it.onActivityPaused(activity) }
            listener.paused.emit(nameOf(activity))
        }
    }

    override fun onActivityResumed(activity: Activity) {
        runOnMainThread {

            logger.verbose("Lifecycle", "Activity ${nameOf(activity)} was resumed.")
            callbacks.forEach { it.onActivityResumed(activity) }
            listener.resumed.emit(nameOf(activity))
        }
    }

    override fun onActivityStarted(activity: Activity) {
        callbacks.forEach { it.onActivityStarted(activity) }
    }

    override fun onActivityStopped(activity: Activity) {
        callbacks.forEach { it.onActivityStopped(activity) }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }
}
