/*
 * Holds the current Moshi instance and replaces it whenever configure runs, so adapters obtained
 * earlier keep the old configuration. The default constructor starts from a builder given the
 * Double, Duration, DateAdapter and LinkedHashMap factories.
 */
package ir.dorravo.internal

import app.duration.DurationAdapterFactory
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

internal class MoshiProvider(private var moshi: Moshi) {
    constructor() : this(
        Moshi.Builder()
            .a(DoubleAdapterFactory())
            .a(DurationAdapterFactory)
            .b(DateAdapter())
            .a(LinkedHashMapJsonAdapter.factory())
            .build()
    )

    fun getMoshi() = moshi

    fun configure(enhancer: (Moshi.Builder) -> Unit) {
        val builder = moshi.newBuilder()
        enhancer(builder)
        moshi = builder.build()
    }

    fun <T> adapter(type: Class<T>): JsonAdapter<T> = moshi.adapter(type)

    fun <T> adapter(type: Type): JsonAdapter<T> = moshi.adapter(type)

}
