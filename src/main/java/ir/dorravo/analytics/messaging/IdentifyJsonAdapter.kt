/*
 * Converts Identify to and from a JSON object with Moshi. fromJson gathers the six known fields
 * into locals and builds an Identify from identity alone. It then copies event, id, signature,
 * time and type onto the built object. toJson writes all six fields in one fixed order. The nested
 * adapters come from the Moshi instance given at construction.
 */
package ir.dorravo.analytics.messaging

import app.duration.Duration
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class IdentifyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Identify>() {
    /**
     * Caches the reflective constructor; Volatile lets one thread's lookup be seen by others, and
     * a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Identify>? = null
    /**
     * This order fixes the indexes selectName returns, so the when branches 0 to 5 must stay
     * aligned with it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("identity", "event", "id", "signature", "time", "type")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, setOf(), "identity")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(), "event")
    private val timeAdapter: JsonAdapter<Duration> = moshi.adapter(Duration::class.java, setOf(), "time")
    override fun fromJson(reader: JsonReader): Identify {
        var identity: String? = null
        var event: String? = null
        var id: String? = null
        var signature: String? = null
        // Tells an explicit "signature": null apart from an absent key; only the former overwrites
        // the signature on the result.
        var signatureSet = false
        var time: Duration? = null
        var type: String? = null
        // Bit 0 is cleared once "identity" has been read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    identity = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                // A null result for event, id, time or type throws through Util.unexpectedNull,
                // naming the field.
                1 -> event = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event", "event", reader)
                2 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                3 -> {
                    signature = nullableStringAdapter.fromJson(reader)
                    signatureSet = true
                }
                4 -> time = timeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time", reader)
                5 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result: Identify
        // Example: with "identity" read, mask0 is -2 (0xfffffffe) and the plain constructor runs;
        // without it mask0 stays -1, so bit 0 asks for the default.
        if (mask0 == 0xfffffffe.toInt()) {
            result = Identify(identity = identity)
        } else {
            // The synthetic default-arguments constructor supplies the absent identity.
            val localConstructor: Constructor<Identify> = this.constructorRef
                ?: Identify::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Identity is null here; the set bit in mask0 makes the constructor use its default
            // instead.
            result = localConstructor.newInstance(identity, mask0, null)
        }
        // Fields absent from the JSON keep whatever the Identify constructor and its SystemEvent
        // parent set.
        result.event = event ?: result.event
        result.id = id ?: result.id
        if (signatureSet) {
            result.signature = signature
        }
        result.time = time ?: result.time
        result.type = type ?: result.type
        return result
    }

    override fun toJson(
        writer: JsonWriter,
        value_: Identify?
    ) {
        // Only non-null values are accepted; nullable callers must wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Names are written in the same order as options.
        writer.beginObject()
        writer.name("identity")
        nullableStringAdapter.toJson(writer, value_.identity)
        writer.name("event")
        stringAdapter.toJson(writer, value_.event)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("signature")
        nullableStringAdapter.toJson(writer, value_.signature)
        writer.name("time")
        timeAdapter.toJson(writer, value_.time)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    override fun toString(): String = buildString(capacity = 30) {
            append("GeneratedJsonAdapter(")
                .append("Identify")
                .append(')')
        }
}
