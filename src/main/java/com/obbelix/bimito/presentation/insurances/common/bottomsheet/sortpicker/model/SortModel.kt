/*
 * Holds one sort option and whether it is chosen, and makes it Parcelable so it can travel in a
 * Bundle. writeToParcel writes the enum name and then the flag as an int, and CREATOR reads them
 * back in that order, so the two must change together.
 */
package com.obbelix.bimito.presentation.insurances.common.bottomsheet.sortpicker.model

import android.os.Parcel
import android.os.Parcelable

class SortModel(
    val type: SortType = SortType.CHEAPEST,
    var selected: Boolean = true,
) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SortModel) return false
        if (type != other.type) return false
        return selected == other.selected
    }

    /**
     * Uses both fields that equals compares, so equal models hash alike. For example, a selected
     * CHEAPEST gives CHEAPEST's hash times 31 plus 1.
     */
    override fun hashCode(): Int = type.hashCode() * 31 + (if (selected) 1 else 0)

    override fun toString(): String {
        return "SortModel(type=$type, " +
                "isSelected=$selected)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(type.name)
            writeInt(
                if (selected)
                    1
                else
                    0
            )
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SortModel> {
        override fun createFromParcel(parcel: Parcel): SortModel {
            // Any nonzero int reads back as selected.
            return SortModel(
                SortType.valueOf(parcel.readString()!!),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<SortModel?> {
            return arrayOfNulls(size)
        }
    }
}
