package messaging.parcel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

// Writes a Parcel as a JSON object; reading a parcel back from JSON is not supported.
internal class ParcelJsonAdapter(val moshi: Moshi) : JsonAdapter<Parcel>() {
    /**
     * Any attempt to deserialize a Parcel fails with NotImplementedError.
     */
    override fun fromJson(reader: JsonReader): Parcel? {
        throw NotImplementedError("Parcel Json parsing is not supported")
    }

    /**
     * A null parcel still produces an empty JSON object rather than a JSON null.
     */
    override fun toJson(writer: JsonWriter, value: Parcel?) {
        writer.beginObject()
        value?.apply { writeJson(moshi, writer) }
        writer.endObject()
    }
}
