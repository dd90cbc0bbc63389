/*
 * Writes the list returned by provideData as one JSON array, with each element written through
 * writeMap; an empty list gives an empty array.
 */
package app.json

import app.serialization.writeMap
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

abstract class MapListAdapter : ListAdapterBase() {

    final override fun toJson(moshi: Moshi, writer: JsonWriter) {
        with(writer) {
            beginArray()
            provideData().forEach {
                writeMap(moshi, writer, it)
            }
            endArray()
        }
    }

}
