/*
 * Turns nested maps into JSON and hashes strings. writeMapAsJson streams a map into a Moshi
 * JsonWriter, recursing into nested maps, skipping null values, and logging then skipping values
 * of unsupported types. removeNullValues builds a copy with nulls stripped at every nesting level.
 * sha256Hex returns a SHA-256 digest as upper-case hex. Both map functions cast each key to String
 * and fail on any other key.
 */
package app.deviceinfo

import app.duration.Duration
import app.logging.Logging
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.security.MessageDigest

internal object JsonMapUtils {

    fun writeMapAsJson(moshi: Moshi, writer: JsonWriter, data: Map<*, *>) {
        writer.beginObject()
        data.forEach { (key, value) ->

            key as String
            // A null value is dropped, so its key is not written at all.
            if (value != null) {

                // This first pass only filters: an unsupported value is logged and skipped before
                // its name is written, so no name is left without a value.
                when (value) {
                    is String,
                    is Boolean,
                    is Number,
                    is Long,
                    is Double,
                    is Duration,
                    is Map<*, *>,
                    -> Unit
                    else -> {
                        Logging.logger.warning("Utils", "Unhandled json type found in serializing",
                            "key" to key, "type" to value::class.java.canonicalName)
                        // Returns from this lambda only, moving on to the next entry.
                        return@forEach
                    }
                }

                when (value) {
                    is String -> {
                        writer.name(key)
                        writer.value(value)
                    }

                    is Map<*, *> -> {
                        writer.name(key)
                        writeMapAsJson(moshi, writer, value)
                    }

                    is Boolean -> {
                        writer.name(key)
                        writer.value(value)
                    }

                    is Number -> {
                        writer.name(key)
                        writer.value(value)
                    }

                    is Long -> {
                        writer.name(key)
                        writer.value(value)
                    }

                    is Double -> {
                        writer.name(key)
                        writer.value(value)
                    }

                    is Duration -> {
                        writer.name(key)
                        // A Duration is written as its millisecond count.
                        writer.value(value.toMillis())
                    }
                }
            }

        }
        writer.endObject()
    }

    /**
     * Nested maps are rebuilt recursively, and the LinkedHashMap keeps entries in the input's
     * iteration order.
     */
    fun removeNullValues(data: Map<*, *>): LinkedHashMap<String, Any> {
        val result = LinkedHashMap<String, Any>()

        data.forEach { (key, value) ->
            key as String
            when (value) {
                is Map<*, *> -> {
                    result[key] = removeNullValues(value)
                }

                // Null values are dropped; an empty nested map is kept as an empty map.
                null -> Unit

                else -> {
                    result[key] = value
                }
            }
        }

        return result
    }


    /**
     * Hashes the string with SHA-256 and returns it as upper-case hex.
     */
    fun sha256Hex(s: String): String {
        val bytes = MessageDigest.getInstance("SHA-256").digest(s.toByteArray(Charsets.UTF_8))
        val result = StringBuilder(2 * bytes.size)
        for (byte in bytes) {
            // Convert it to hexadecimal format.
            result.append("0123456789ABCDEF"[byte.toInt().shr(4).and(0x0f)])
            result.append("0123456789ABCDEF"[byte.toInt().and(0x0f)])
        }
        return result.toString()
    }
}
