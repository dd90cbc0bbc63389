/*
 * Moshi factory that claims only Double types, primitive or boxed, and wraps the next adapter in
 * the chain in a NumberAwareJsonAdapter.
 */
package ir.dorravo.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

internal class DoubleAdapterFactory : JsonAdapter.Factory {
    override fun create(
        type: Type,
        annotations: MutableSet<out Annotation>,
        moshi: Moshi
    ): JsonAdapter<*>? {
        // Returning null lets Moshi try the remaining factories for any other type.
        if (type != Double::class.javaPrimitiveType && type != Double::class.javaObjectType) return null
        val delegate = moshi.nextAdapter<Any>(this, type, annotations)
        return NumberAwareJsonAdapter(delegate)
    }
}
