/*
 * Buffers preference writes in memory and saves them to SharedPreferences once writes go quiet.
 * Each write lands in pendingValues and publishes to a debounced notifier, whose
 * PendingValuesWriter subscriber handles the flush. Reads check removedKeys first, then a pending
 * value of the matching type, then SharedPreferences. Typed preference objects and stored lists
 * and maps are created here with a reference to this storage, and stored collections are cached
 * per key so repeated requests return the same instance.
 */
package ir.dorravo.internal

import android.content.Context
import android.content.SharedPreferences
import app.duration.Duration
import app.duration.ensureReady
import app.duration.ofMillis
import com.squareup.moshi.JsonAdapter
import ir.dorravo.internal.StreamSubject
import app.stream.subscribe

internal class MetrixStorage(internal val moshi: MoshiProvider, internal val sharedPreferences: SharedPreferences) {
    /**
     * Stored lists and maps are cached by preference key, so the first call for a key decides the
     * instance every later call gets.
     */
    private val storedValues = mutableMapOf<String, Any?>()
    private val changeNotifier = StreamSubject<Boolean, Boolean>()
    /**
     * Built on first use, so it picks up any Moshi configuration applied before then.
     */
    private val mapAdapter by lazy(LongMapAdapterProvider(this))

    /**
     * Holds written values that are not yet saved; it is internal so the flush and
     * ObjectPreference can read it.
     */
    internal val pendingValues = mutableMapOf<String, Any?>()
    internal val removedKeys = mutableSetOf<String>()

    init {
        ensureReady()
        // Pending changes are written out once the notifier has been quiet for a short while
        changeNotifier
            .debounce(defaultExpiry)
            .subscribe(onNext = PendingValuesWriter(this))
    }

    constructor(moshi: MoshiProvider, context: Context) :
            this(moshi, context.getSharedPreferences("metrix_store", Context.MODE_PRIVATE))

    /**
     * Clearing the removal mark lets the new value win in the getters; the publish then restarts
     * the debounce window.
     */
    private fun putInternal(key: String, value: Any?) {
        pendingValues[key] = value
        removedKeys.remove(key)
        changeNotifier.publish(true)
    }

    fun booleanPreference(key: String, default: Boolean): StoredProperty<Boolean> {
        return BooleanPreference(this, key, default)
    }

    fun intPreference(key: String, default: Int): StoredProperty<Int> {
        return IntPreference(this, key, default)
    }

    fun stringPreference(key: String, default: String): StoredProperty<String> {
        return StringPreference(this, key, default)
    }

    fun <T> objectPreference(
        key: String,
        default: T,
        objectClass: Class<T>,
    ): StoredProperty<T> {
        return ObjectPreference(
            this,
            key,
            default,
            null,
            objectClass
        )
    }

    fun <T> createStoredList(
        preferenceKey: String,
        valueType: Class<T>,
        defaultAdapter: Any? = null,
    ): PersistedList<T> {
        // The default adapter is applied to Moshi only when the key is first created; later calls
        // with another adapter change nothing.
        return storedValues.getOrPut(preferenceKey) {
            defaultAdapter?.let {
                moshi.configure(StorageEditAction(it))
            }
            StoredList(this, preferenceKey, valueType)
        } as PersistedList<T>
    }

    fun <T> createStoredMap(
        preferenceKey: String,
        valueType: Class<T>,
        defaultMapAdapter: Any?,
        expiry: Duration?,
    ): PersistedMap<T> {
        val map = storedValues.getOrPut(preferenceKey) {
            defaultMapAdapter?.let {
                moshi.configure(MapEditAction(it))
            }
            StoredMap(this, preferenceKey, valueType, expiry)
        } as StoredMap<T>

        // Expired entries are pruned on every request, and a prune publishes a change so the
        // debounced writer runs.
        if (map.removeExpiredEntries()) {
            changeNotifier.publish(true)
        }
        return map
    }

    fun <T> createStoredMap(
        preferenceKey: String,
        valueType: Class<T>,
        expiry: Duration? = null,
    ): PersistedMap<T> {
        return createStoredMap(preferenceKey, valueType, null, expiry)
    }

    fun getString(key: String, default: String): String = when {
        removedKeys.contains(key) -> default
        // A pending value of another type is ignored, and SharedPreferences is read instead.
        pendingValues[key] is String -> pendingValues[key] as String
        else -> sharedPreferences.getString(key, default) ?: default
    }

    fun putString(key: String, value: String) {
        putInternal(key, value)
    }

    private fun getMapAdapter(): JsonAdapter<Map<String, Long>> = mapAdapter

    fun getBoolean(key: String, default: Boolean): Boolean = when {
        removedKeys.contains(key) -> default
        pendingValues[key] is Boolean -> pendingValues[key] as Boolean
        else -> sharedPreferences.getBoolean(key, default)
    }

    fun getInt(key: String, default: Int): Int = when {
        removedKeys.contains(key) -> default
        pendingValues[key] is Int -> pendingValues[key] as Int
        else -> sharedPreferences.getInt(key, default)
    }

    companion object {
        /**
         * This is the quiet period before a flush; for example, ten writes 100 ms apart produce
         * one flush about 500 ms after the last.
         */
        private val defaultExpiry = ofMillis(500L)
    }

}
