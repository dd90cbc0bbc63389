/*
 * Stores one object as a JSON string under a key, using the supplied adapter or else one looked up
 * by class from the storage's Moshi. get prefers a pending string over SharedPreferences, and it
 * returns the default when nothing is stored, no type is given, parsing yields null or any
 * exception is thrown. set writes through putString, so the value joins the debounced flush.
 */
package ir.dorravo.internal

import com.squareup.moshi.JsonAdapter
import ir.dorravo.internal.MetrixLogger
import kotlin.reflect.KProperty

internal class ObjectPreference<T>(
    private val storage: MetrixStorage,
    private val key: String,
    private val defaultValue: T,
    private val adapter: JsonAdapter<T>?,
    private val type: Class<T>?
) : StoredProperty<T> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = get()

    override fun get(): T {
        return try {
            val pendingRaw = storage.pendingValues[key]
            val json = pendingRaw as? String ?: (storage.sharedPreferences.getString(key, null)
                ?: return defaultValue)
            val adapterToUse = adapter ?: storage.moshi.adapter(type ?: return defaultValue).f()
            adapterToUse.fromJson(json) ?: defaultValue
        } catch (e: Exception) {
            MetrixLogger.w("Utils", e)
            defaultValue
        }
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        set(value)
    }

    override fun set(value: T) {
        try {
            // With neither an adapter nor a type, the write is dropped without logging.
            val adapterToUse = adapter ?: storage.moshi.adapter(type ?: return)
            val json = adapterToUse.toJson(value)
            storage.putString(key, json)
        } catch (e: Exception) {
            MetrixLogger.w("Utils", e)
        }
    }
}
