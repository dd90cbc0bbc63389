/*
 * Holds one travel time choice as nullable id, name and day, and makes it Parcelable so it can
 * travel in a Bundle or Intent. writeToParcel and CREATOR.createFromParcel must use the same
 * order: id flag, id, name, day flag, day. A mismatch would shift every later read.
 */
package com.obbelix.bimito.presentation.insurances.travel.inquiry.travelTime.bottomsheet.model

import android.os.Parcel
import android.os.Parcelable

data class TravelTimesPresentationModel(
    var id: Int?,
    var name: String?,
    var day: Int?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TravelTimesPresentationModel> = object : Parcelable.Creator<TravelTimesPresentationModel> {

            override fun createFromParcel(parcel: Parcel): TravelTimesPresentationModel {
                // Nullable ints are stored as a presence flag followed by the value
                return TravelTimesPresentationModel(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() else null
                )
            }

            override fun newArray(size: Int): Array<TravelTimesPresentationModel?> {
                return arrayOfNulls(size)
            }

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Example: id=3, name "A", day=null writes 1, 3, "A", 0. Reading sees flag 1 and takes 3, then
     * "A", then flag 0 gives null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Copying the var property into a local val lets Kotlin smart-cast it to Int for writeInt.
        val id = this.id
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        parcel.writeString(name)
        val day = this.day
        if (day == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(day)
        }
    }
}
