/*
 * Copies a Parcel's fields. After the base members, it writes a metaData object with one member
 * per stamp, named by getLabel and filled by that stamp's own toJson. With no stamps, metaData is
 * an empty object.
 */
package messaging.parcel

import app.json.JsonAdapterBase
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class StampedParcel(
    parcel: Parcel,
    private val stamps: List<JsonAdapterBase>,
) : Parcel(parcel.parcelId, parcel.source, parcel.platform, parcel.customUserId, parcel.automationUserId, parcel.metrixUserId, parcel.messages) {
    override fun writeJson(moshi: Moshi, writer: JsonWriter) {
        super.writeJson(moshi, writer)
        writer.name("metaData")
        writer.beginObject()
        stamps.forEach {
            writer.name(it.getLabel())
            it.toJson(moshi, writer)
        }
        writer.endObject()
    }
}
