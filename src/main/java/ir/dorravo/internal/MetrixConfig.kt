/*
 * Reads typed settings from the persisted "sdk-config" string map and drives its refresh. Each
 * typed getter goes through getString, treats a missing or empty entry as absent, returns the
 * caller's default in that case, and logs a warning when a stored string can't be parsed as the
 * requested type. scheduleConfigUpdate uses the stored interval to schedule a ConfigUpdateTask,
 * and fetchConfig requests the config over the network, handing the outcome to success and failure
 * handlers together with the task result.
 */
package ir.dorravo.internal

import app.duration.Duration
import app.duration.ofDays
import app.duration.ofMillis
import ir.dorravo.utils.common.callBy
import ir.dorravo.internal.MetrixLogger
import app.network.NetworkCourier
import ir.dorravo.internal.TaskResult
import app.task.TaskScheduler
import ir.dorravo.internal.ConfigUpdateTask

internal class MetrixConfig(
    private val taskScheduler: TaskScheduler,
    private val networkCourier: NetworkCourier,
    private val moshi: MoshiProvider,
    storage: MetrixStorage,
) {

    private val configStore = storage.createStoredMap("sdk-config", String::class.java)

    val configStoreSnapshot: PersistedMap<String>
        get() = configStore

    fun getBoolean(key: String, default: Boolean): Boolean {
        return getOptionalString(key)?.let {
            // Only a case-insensitive true or false is accepted; for example, "yes" logs a warning
            // and yields the default.
            if (it.equals("true", true) || it.equals("false", true)) {
                it.toBoolean()
            } else {
                logInvalidValue(key, it, "boolean")
                default
            }
        } ?: default
    }

    fun getInt(key: String, default: Int): Int {
        val value = getOptionalString(key) ?: return default
        return value.toIntOrNull() ?: run {
            logInvalidValue(key, value, "integer")
            default
        }
    }

    fun getString(key: String, defaultValue: String): String = configStore[key] ?: defaultValue

    fun getLong(key: String, defaultValue: Duration): Duration {
        val value = getOptionalString(key) ?: return defaultValue
        // The stored number is read as milliseconds, so "60000" becomes one minute.
        return value.toLongOrNull()?.let { ofMillis(it) }
            ?: run {
                logInvalidValue(key, value, "long")
                defaultValue
            }
    }

    /**
     * Turns both empty and missing entries into null, so the typed getters fall back to their
     * defaults.
     */
    private fun getOptionalString(key: String): String? = getString(key, "").ifEmpty { null }

    fun scheduleConfigUpdate() {
        // Defaults to one day when no valid interval is stored.
        val interval = getLong("configUpdateInterval", ofDays(1L))
        taskScheduler.schedule(ConfigUpdateTask(interval))
    }

    fun fetchConfig(result: TaskResult) {
        networkCourier.api.getConfig("2.8.1", 220800199, SdkRegistry.appId).callBy(
            onSuccess = ConfigFetchSuccessHandler(this, result),
            onFailure = ConfigFetchFailureHandler(result)
        )
    }

    private fun logInvalidValue(key: String, value: String, type: String) {
        MetrixLogger.warn(
            "Config",
            "There was an invalid $type value in the config store",
            "key" to key,
            "value" to value
        )
    }

}
