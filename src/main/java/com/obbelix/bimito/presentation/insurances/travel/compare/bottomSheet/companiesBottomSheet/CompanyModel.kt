/*
 * Holds one insurance company's details and its checked state, and makes it Parcelable by hand.
 */
package com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.companiesBottomSheet

import android.os.Parcel
import android.os.Parcelable

data class CompanyModel( var id: Int
                       , var name: String
                       , var title: String
                       , var icon: String
                       , var url: String
                       , var checked: Boolean) : Parcelable {

    /**
     * Fields must be written in the same order that createFromParcel reads them; the boolean is
     * stored as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(title)
        parcel.writeString(icon)
        parcel.writeString(url)
        parcel.writeInt(if (checked) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CompanyModel> {
        /**
         * Reads each field back in write order; any nonzero int becomes checked true, and a null
         * string would throw at the !! checks.
         */
        override fun createFromParcel(parcel: Parcel): CompanyModel {
            return CompanyModel(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        /**
         * Returns an empty array of the requested size, as the Parcelable contract requires.
         */
        override fun newArray(size: Int): Array<CompanyModel?> {
            return arrayOfNulls(size)
        }
    }
}
