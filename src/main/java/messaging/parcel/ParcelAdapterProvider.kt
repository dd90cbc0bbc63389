/*
 * Supplies the Parcel JSON adapter from MoshiProvider. ParcelSender uses it to initialise its lazy
 * adapter.
 */
package messaging.parcel

import com.squareup.moshi.JsonAdapter
import ir.dorravo.internal.MoshiProvider

internal class ParcelAdapterProvider(val moshiProvider: MoshiProvider) : () -> JsonAdapter<Parcel> {
    override fun invoke() = moshiProvider.jsonAdapter(Parcel::class.java)
}
