/*
 * Carries six nullable fields for one cover entry and turns them into an Android Parcel and back.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor reads them in that
 * same order, so the two must change together. PriceAdapterModel reaches both through CREATOR when
 * it nests covers in its own parcel.
 */
package com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.model

import android.os.Parcel
import android.os.Parcelable

data class CoverModel(
    val amount: Int?,
    val coverTitleId: Int?,
    val description: String?,
    val title: String?,
    val id: Int?,
    val zoneId: Int?
) : Parcelable {
    // Nullable numbers are preceded by a presence flag (0 = null, 1 = value follows)
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null amount writes only 0, while amount = 250 writes 1 and then 250. The reader reads
        // the value only when the flag is non-zero.
        if (amount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(amount)
        }
        if (coverTitleId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(coverTitleId)
        }
        // Strings need no flag, because writeString and readString carry null themselves.
        parcel.writeString(description)
        parcel.writeString(title)
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        if (zoneId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(zoneId)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The framework looks up CREATOR to rebuild instances, and newArray makes typed arrays of
     * nulls.
     */
    companion object CREATOR : Parcelable.Creator<CoverModel> {
        override fun createFromParcel(parcel: Parcel): CoverModel {
            return CoverModel(parcel)
        }

        override fun newArray(size: Int): Array<CoverModel?> {
            return arrayOfNulls(size)
        }
    }
}
