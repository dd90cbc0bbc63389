/*
 * Writes the map returned by provideData, which is fetched again on every toJson call.
 */
package app.json

import app.serialization.writeMap
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

abstract class SingleMapAdapter : MapAdapterBase() {

    final override fun toJson(moshi: Moshi, writer: JsonWriter) {
        writeMap(moshi, writer, provideData())
    }
}
