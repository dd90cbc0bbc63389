/*
 * Holds one selectable travel cover (an id, a title and a checked flag) and makes it Parcelable.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order: an
 * id-presence flag, then the id if present, then the title, then checked as 0 or 1.
 */
package com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.coverBottomSheet

import android.os.Parcel
import android.os.Parcelable

data class TravelCoverModel(
    var id:Int?,
    var title:String?,
    var checked:Boolean
):Parcelable {
    /**
     * The first readInt is the presence flag, and a second readInt is consumed only when that flag
     * is nonzero. For example, writing 1 then 7 reads back id 7, while writing 0 reads back null
     * and consumes nothing more.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 0/1 marks whether an id follows
        val currentId = id
        if (currentId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(currentId)
        }
        parcel.writeString(title)
        parcel.writeInt(if (checked) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TravelCoverModel> {
        override fun createFromParcel(parcel: Parcel): TravelCoverModel {
            return TravelCoverModel(parcel)
        }

        override fun newArray(size: Int): Array<TravelCoverModel?> {
            return arrayOfNulls(size)
        }
    }

}
