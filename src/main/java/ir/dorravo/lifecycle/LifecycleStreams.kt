package ir.dorravo.lifecycle

import app.observable.LifecycleStream

/**
 * Read-only view over the listener's resumed and paused streams; each getter returns the
 * listener's stream on every access.
 */
class LifecycleStreams(private val listener: AppLifecycleListener) {
    /**
     * Emits activity name when current activity receives onResume event.
     */
    val resumed: LifecycleStream
        get() = listener.resumed

    /**
     * Emits activity name when current activity receives onPause event.
     */
    val paused: LifecycleStream
        get() = listener.paused
}
