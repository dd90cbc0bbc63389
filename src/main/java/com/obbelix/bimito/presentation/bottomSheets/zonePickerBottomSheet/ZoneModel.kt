package com.obbelix.bimito.presentation.bottomSheets.zonePickerBottomSheet

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcel layout is: presence flag, id when present, name, prefix; createFromParcel must read in
 * this same order.
 */
data class ZoneModel(
    var id: Int? = null,
    var name: String? = null,
    var prefix: String? = null
) : Parcelable {
    /** Same as [id] and [name], under the names the address and fire screens read. */
    val zoneId: Int? get() = id
    val zoneName: String? get() = name

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A leading 0 marks a missing id; a leading 1 precedes the id itself
        val id = this.id
        if (id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(id)
        }
        out.writeString(name)
        out.writeString(prefix)
    }

    companion object CREATOR : Parcelable.Creator<ZoneModel> {
        override fun createFromParcel(parcel: Parcel): ZoneModel {
            return ZoneModel(
                id = if (parcel.readInt() == 0) null else parcel.readInt(),
                name = parcel.readString(),
                prefix = parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<ZoneModel?> {
            return arrayOfNulls(size)
        }
    }
}
