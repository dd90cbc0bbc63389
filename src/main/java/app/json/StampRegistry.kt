/*
 * Collects labelled JSON adapters as stamps and attaches them to parcels. Stamps are keyed by
 * label, so a later stamp with the same label replaces an earlier one.
 */
package app.json

import app.logging.logger
import messaging.parcel.Parcel
import messaging.parcel.StampedParcel

class StampRegistry {

    private val stamps = mutableMapOf<String, JsonAdapterBase>()

    fun addStamps(stamps: List<JsonAdapterBase>) {
        this.stamps += stamps.associateBy { it.getLabel() }
    }

    /**
     * A parcel that is already stamped is returned as is; any other parcel is wrapped with a
     * snapshot of all current stamps.
     */
    fun toParcel(parcel: Parcel): StampedParcel {
        if (parcel is StampedParcel) {
            return parcel
        }
        logger.debug(
                "Messaging", "Creating parcel stamps",
                "Available Stamps" to stamps.keys
        )
        return StampedParcel(parcel, stamps.values.toList())
    }
}
