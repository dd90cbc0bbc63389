/*
 * Parcelable content for one onboarding page. Its five fields are written as an int followed by
 * four strings.
 */
package com.obbelix.bimito.presentation.onboarding

import android.os.Parcel
import android.os.Parcelable

data class OnboardingModel(
    var id: Int,
    var yellowTitle: String,
    var blueTitle: String,
    var grayTitle: String,
    var description: String
) : Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(yellowTitle)
        parcel.writeString(blueTitle)
        parcel.writeString(grayTitle)
        parcel.writeString(description)
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OnboardingModel> {
        /**
         * Reads must follow writeToParcel's order. A null string fails the !! check with
         * NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): OnboardingModel {
            return OnboardingModel(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<OnboardingModel?> {
            return arrayOfNulls(size)
        }
    }
}
