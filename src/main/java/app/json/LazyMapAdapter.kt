package app.json

import app.serialization.writeMap
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

abstract class LazyMapAdapter : MapAdapterBase() {

    // The provided map is resolved `lazily` once (!) and then re-used.
    //
    // This means results won't be updated when the provided data changes.
    private val lazyMap by lazy {
        provideData()
    }

    private fun resolveMap(): Map<*, *> = lazyMap

    final override fun toJson(moshi: Moshi, writer: JsonWriter) {
        writeMap(moshi, writer, resolveMap())
    }

    /**
     * Returns the same cached map as serialization, so both always agree.
     */
    fun getMap() = resolveMap()

}
