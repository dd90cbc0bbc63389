package app.deviceinfo

import app.duration.Duration

/**
 * Holds the state used to debounce calls to [callback] within [debounceTime].
 */
internal class Debouncer(val debounceTime: Duration) {
    var callback: (() -> Unit)? = null
    /**
     * Key of the latest scheduled call; only the action holding it fires.
     */
    var lastKey: String = ""
}
