/*
 * Builds a Moshi adapter for Map<String, Long> from the storage's MoshiProvider; MetrixStorage
 * uses it as a lazy initializer, so the adapter reflects the Moshi configuration present on first
 * access.
 */
package ir.dorravo.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types

internal class LongMapAdapterProvider(private val storage: MetrixStorage) :
    (() -> JsonAdapter<Map<String, Long>>) {
    override fun invoke(): JsonAdapter<Map<String, Long>> = storage.moshi.adapter(
        Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            Long::class.javaObjectType
        )
    )
}
