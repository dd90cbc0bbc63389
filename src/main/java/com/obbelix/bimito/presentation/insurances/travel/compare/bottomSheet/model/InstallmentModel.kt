/*
 * Carries a nullable month count and a nullable percentage and turns them into an Android Parcel
 * and back, so lists of them can nest inside PriceAdapterModel's parcel. writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.model

import android.os.Parcel
import android.os.Parcelable

data class InstallmentModel(
        val month: Int?,
        val percent: Float?
) : Parcelable {
    // Nullable numbers are preceded by a presence flag (0 = null, 1 = value follows)
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() != 0) parcel.readFloat() else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (month == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(month)
        }
        // percent uses the same flag scheme as month but writes a float, so 12.5 becomes 1 and
        // then 12.5f. The reader must call readFloat here, not readInt.
        if (percent == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(percent)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InstallmentModel> {
        override fun createFromParcel(parcel: Parcel): InstallmentModel {
            return InstallmentModel(parcel)
        }

        override fun newArray(size: Int): Array<InstallmentModel?> {
            return arrayOfNulls(size)
        }
    }
}
