/*
 * Carries one country entry (an id, two titles and a nullable checked flag) between Android
 * components by flattening it into a Parcel and rebuilding it in the same field order. The
 * nullable Int and Boolean fields are written as a presence flag followed by the value, so writer
 * and reader must agree on how many ints are used. Equality and hashing cover all four fields,
 * including the mutable isChecked, so toggling it changes both results.
 */
package com.obbelix.bimito.presentation.insurances.travel.inquiry.travelDestination.bottomsheet.model

import android.os.Parcel
import android.os.Parcelable

class CountryPresentationModel(
    val id: Int?,
    val englishTitle: String?,
    val title: String?,
    var isChecked: Boolean?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CountryPresentationModel> =
            object : Parcelable.Creator<CountryPresentationModel> {
                override fun createFromParcel(parcel: Parcel): CountryPresentationModel {
                    return CountryPresentationModel(parcel)
                }

                override fun newArray(size: Int): Array<CountryPresentationModel?> {
                    return arrayOfNulls(size)
                }

            }
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. For example, id 5 is stored as
     * the ints 1 then 5, and a null id as a single 0, so the second readInt runs only when the
     * flag is nonzero.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(id)
        }
        out.writeString(englishTitle)
        out.writeString(title)
        // A true flag is written as 1,1, false as 1,0 and null as a lone 0. The reading
        // constructor turns a stored 0 value back into false.
        if (isChecked == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (isChecked!!) 1 else 0)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CountryPresentationModel) return false

        if (id != other.id) return false
        if (englishTitle != other.englishTitle) return false
        if (title != other.title) return false
        if (isChecked != other.isChecked) return false

        return true
    }

    /**
     * Combines the fields with a multiplier of 31 and uses 0 for null fields, which keeps the
     * result consistent with equals.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (englishTitle?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (isChecked?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CountryPresentationModel(id=$id, englishTitle=$englishTitle, title=$title, isChecked=$isChecked)"
    }

}
