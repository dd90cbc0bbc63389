/*
 * Common base for labelled adapters that write their own data to a Moshi JsonWriter.
 */
package app.json

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

sealed class JsonAdapterBase {
    abstract fun getLabel(): String
    abstract fun toJson(moshi: Moshi, writer: JsonWriter)
}
