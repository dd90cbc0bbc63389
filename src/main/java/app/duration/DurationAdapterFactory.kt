/*
 * Lets Moshi read and write Duration fields as plain JSON numbers, in a unit chosen by an
 * annotation on the field. create returns a DurationAdapter that holds the annotation class. That
 * adapter maps the class to a TimeUnit both when it parses a long and when it writes one.
 */
package app.duration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import ir.dorravo.utils.common.Days
import ir.dorravo.utils.common.Hours
import ir.dorravo.utils.common.Millis
import ir.dorravo.utils.common.Minutes
import ir.dorravo.utils.common.Seconds
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

/**
 * This adapter factory helps Moshi to determine time unit fields from annotations,
 * instead of always using milliseconds as time unit.
 */
object DurationAdapterFactory : JsonAdapter.Factory {

    private val unitAnnotations: Set<Class<*>> = setOf(
        Millis::class.java,
        Seconds::class.java,
        Minutes::class.java,
        Hours::class.java,
        Days::class.java,
    )

    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Returning null tells Moshi that this factory does not handle the type, so Moshi tries
        // other factories.
        if (type != Duration::class.java) return null

        // The first annotation that is one of the unit annotations decides the unit; with none of
        // them, milliseconds are used.
        for (annotation in annotations) {
            for (unitAnnotation in unitAnnotations) {
                if (annotation.annotationClass.java == unitAnnotation) return DurationAdapter(unitAnnotation)
            }
        }


        return DurationAdapter(Millis::class.java)
    }

    class DurationAdapter(private val timeUnit: Any) : JsonAdapter<Duration>() {
        override fun toJson(writer: JsonWriter, value: Duration?) {
            writeDuration(writer, value)
        }

        /**
         * Reads a whole number and tags it with the unit, without converting it. An adapter built
         * directly with any other class throws here, because create passes only unit annotations.
         */
        override fun fromJson(reader: JsonReader): Duration? {
            val value = reader.nextLong()
            val unit: TimeUnit = when (timeUnit) {
                Millis::class.java -> TimeUnit.MILLISECONDS
                Seconds::class.java -> TimeUnit.SECONDS
                Minutes::class.java -> TimeUnit.MINUTES
                Hours::class.java -> TimeUnit.HOURS
                Days::class.java -> TimeUnit.DAYS
                else -> throw IllegalArgumentException("Invalid time unit annotation $timeUnit")
            }
            return Duration(value, unit)
        }

        /**
         * Converting to a coarser unit truncates, so 90 seconds written under Minutes becomes 1. A
         * null duration passes null to the writer.
         */
        private fun writeDuration(writer: JsonWriter, duration: Duration?) {
            writer.value(
                when (timeUnit) {
                    Millis::class.java -> duration?.toMillis()
                    Seconds::class.java -> duration?.toSeconds()
                    Minutes::class.java -> duration?.toMinutes()
                    Hours::class.java -> duration?.toHours()
                    Days::class.java -> duration?.toDays()
                    else -> throw IllegalArgumentException("Invalid time unit annotation $timeUnit")
                }
            )
        }
    }
}
