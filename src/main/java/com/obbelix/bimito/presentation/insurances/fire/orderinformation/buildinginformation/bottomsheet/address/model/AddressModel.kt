/*
 * Holds the address, flat, floor and floor count values and writes them into a Parcel by hand so
 * they can be passed as a navigation argument. writeToParcel and createFromParcel must handle the
 * same fields in the same order, or every later value is read from the wrong place.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.bottomsheet.address.model

import android.os.Parcel
import android.os.Parcelable

data class AddressModel(
    val address: String?,
    val flatNumber: String?,
    val floorNumber: String?,
    val floorCount: Int?
) : Parcelable {

    /**
     * Gives an instance with every field null.
     */
    constructor() : this(
        address = null, flatNumber = null, floorNumber = null, floorCount = null
    )

    companion object CREATOR : Parcelable.Creator<AddressModel> {
        override fun createFromParcel(parcel: Parcel): AddressModel {
            return AddressModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<AddressModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(address)
        out.writeString(flatNumber)
        out.writeString(floorNumber)
        // A leading flag tells whether a floor count follows
        if (floorCount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(floorCount)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
