/*
 * Describes one partner share line: share amount, percent, request id and type, branch price, and
 * display strings for the two amounts. It is parcelled field by field in a fixed order: each
 * nullable number gets a 0 or 1 int first and strings go through writeString. The parcel
 * constructor must read exactly the same sequence, or every later field shifts.
 */
package com.obbelix.bimito.presentation.wage.model

import android.os.Parcel
import android.os.Parcelable
import com.obbelix.bimito.common.extensions.addSeparator

data class ShareDetailModel(
    var partnerShare: Long? = null,
    var partnerShareSeparator: String? = partnerShare.toString().addSeparator(),
    val partnerPercent: Double? = null,
    val requestInsureID: Long? = null,
    val requestInsureType: Int? = null,
    val requestInsureTypeTitle: String? = null,
    val branchPrice: Long? = null,
    var branchPriceSeparator: String? = branchPrice.toString().addSeparator()
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ShareDetailModel> {
        override fun createFromParcel(parcel: Parcel): ShareDetailModel {
            return ShareDetailModel(parcel)
        }

        override fun newArray(size: Int): Array<ShareDetailModel?> {
            return arrayOfNulls(size)
        }
    }

    // Each nullable number is preceded by an int that is 0 when the value is absent.
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString()) {}

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Copied to a local because partnerShare is a var and cannot be smart-cast to Long; the
        // vals below are checked directly.
        val share = partnerShare
        if (share == null) {
            parcel.writeInt(0)
        } else {
            // For example, a share of 1500 is written as int 1 then long 1500, while null writes
            // just int 0 and no long.
            parcel.writeInt(1)
            parcel.writeLong(share)
        }
        parcel.writeString(partnerShareSeparator)
        if (partnerPercent == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(partnerPercent)
        }
        if (requestInsureID == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(requestInsureID)
        }
        if (requestInsureType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(requestInsureType)
        }
        parcel.writeString(requestInsureTypeTitle)
        if (branchPrice == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(branchPrice)
        }
        parcel.writeString(branchPriceSeparator)
    }

    override fun describeContents(): Int {
        return 0
    }
}
