/*
 * Holds one construction-cost choice and its selection flag, parceled by hand. writeToParcel
 * writes the enum name and then the flag as 1 or 0, and CREATOR reads them back in that order. A
 * null or unknown name makes createFromParcel throw.
 */
package com.obbelix.bimito.presentation.insurances.fire.compare.bottomsheet.constructioncost.model

import android.os.Parcel
import android.os.Parcelable

data class ConstructionCostModel(
    val type: ConstructionCostType =  ConstructionCostType.ONE_MILLION,
    var isSelected: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConstructionCostModel> {
        override fun createFromParcel(parcel: Parcel): ConstructionCostModel {
            return ConstructionCostModel(
                type = ConstructionCostType.valueOf(parcel.readString()!!),
                isSelected = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ConstructionCostModel?> {
            return arrayOfNulls(size)
        }
    }
}
