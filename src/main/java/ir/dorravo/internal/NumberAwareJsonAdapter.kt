/*
 * Moshi adapter that reads JSON numbers itself and hands every other token, and all writing, to
 * the wrapped delegate.
 */
package ir.dorravo.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class NumberAwareJsonAdapter(private val delegate: JsonAdapter<Any>) : JsonAdapter<Any>() {

    override fun fromJson(reader: JsonReader): Any? =
        if (reader.peek() == JsonReader.Token.NUMBER) {
            val number = reader.nextString()!!
            // Text with a dot becomes a Double and anything else a Long, so "3.5" gives 3.5 and
            // "42" gives 42L.
            if ("." in number) number.toDouble() else number.toLong()
        } else {
            delegate.fromJson(reader)
        }

    override fun toJson(writer: JsonWriter, value: Any?) {
        delegate.toJson(writer, value)
    }
}
