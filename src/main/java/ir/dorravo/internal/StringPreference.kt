/*
 * Delegated String property backed by MetrixStorage: reads see pending writes before
 * SharedPreferences, and writes are buffered until the debounced flush.
 */
package ir.dorravo.internal

import kotlin.reflect.KProperty

internal class StringPreference(
    private val storage: MetrixStorage,
    private val key: String,
    private val default: String
) : StoredProperty<String> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): String = get()

    override fun get(): String = storage.getString(key, default)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
        set(value)
    }

    override fun set(value: String) {
        storage.putString(key, value)
    }
}
