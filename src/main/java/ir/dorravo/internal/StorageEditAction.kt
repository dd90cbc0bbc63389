/*
 * Passes the stored value to the builder's b when MoshiProvider.configure applies it; used for
 * stored-list adapters.
 */
package ir.dorravo.internal

import com.squareup.moshi.Moshi

internal class StorageEditAction(private val value: Any) : (Moshi.Builder) -> Unit {
    override fun invoke(builder: Moshi.Builder) {
        builder.b(value)
    }
}
