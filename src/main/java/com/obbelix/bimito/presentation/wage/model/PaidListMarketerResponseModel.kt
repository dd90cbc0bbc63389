/*
 * Holds a partner demand amount, its display string and a list of ShareModel entries, and lets
 * Android pass them between components as a Parcel. writeToParcel and the parcel constructor walk
 * the fields in the same order, writing a 0 or 1 int before each nullable value. The share list is
 * written inline element by element through ShareModel's own writeToParcel and read back with
 * ShareModel.CREATOR.
 */
package com.obbelix.bimito.presentation.wage.model

import android.os.Parcel
import android.os.Parcelable
import com.obbelix.bimito.common.extensions.addSeparator

data class PaidListMarketerResponseModel(
    var partnerDemand: Long? = null,
    var partnerDemandSeparator: String? = partnerDemand.toString().addSeparator(),
    val shares: List<ShareModel>? = null,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<PaidListMarketerResponseModel> {
        override fun createFromParcel(parcel: Parcel): PaidListMarketerResponseModel {
            return PaidListMarketerResponseModel(parcel)
        }

        override fun newArray(size: Int): Array<PaidListMarketerResponseModel?> {
            return arrayOfNulls(size)
        }
    }

    // Each nullable value is preceded by an int that is 0 when the value is absent.
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else {
            // The size follows the presence flag, matching the order in writeToParcel.
            val size = parcel.readInt()
            val list = ArrayList<ShareModel>(size)
            for (i in 0 until size) {
                list.add(ShareModel.CREATOR.createFromParcel(parcel))
            }
            list
        }) {}

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val demand = partnerDemand
        if (demand == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(demand)
        }
        parcel.writeString(partnerDemandSeparator)
        val list = shares
        if (list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            for (model in list) {
                model.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
