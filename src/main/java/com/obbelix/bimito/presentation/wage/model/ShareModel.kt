/*
 * Models one partner checkout: its raw date-time text, the split time and date strings, the share
 * amount with its display string, and the detailed ShareDetailModel rows. Parcelling writes each
 * field in turn and flags nullable numbers and the list with a 0 or 1 int. Detail rows are nested
 * by calling their writeToParcel, which the parcel constructor mirrors with
 * ShareDetailModel.CREATOR.
 */
package com.obbelix.bimito.presentation.wage.model

import android.os.Parcel
import android.os.Parcelable
import com.obbelix.bimito.common.extensions.addSeparator

data class ShareModel(
    var partnerCheckoutDate: String? = null,
    var time: String? = partnerCheckoutDate?.split(" ")?.get(1),
    var date: String? = partnerCheckoutDate?.split(" ")?.get(0)?.replace("-", "/"),
    val partnerShare: Long? = null,
    var partnerShareSeparator: String? = partnerShare.toString().addSeparator(),
    val sharesDetailed: List<ShareDetailModel>? = null,
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ShareModel> {
        override fun createFromParcel(parcel: Parcel): ShareModel {
            return ShareModel(parcel)
        }

        override fun newArray(size: Int): Array<ShareModel?> {
            return arrayOfNulls(size)
        }
    }

    // Each nullable value is preceded by an int that is 0 when the value is absent.
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else {
            val size = parcel.readInt()
            val list = ArrayList<ShareDetailModel>(size)
            for (i in 0 until size) {
                list.add(ShareDetailModel.CREATOR.createFromParcel(parcel))
            }
            list
        }) {}

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // time and date are sent as their own strings, so the parcel constructor restores them as
        // given instead of splitting again.
        parcel.writeString(partnerCheckoutDate)
        parcel.writeString(time)
        parcel.writeString(date)
        if (partnerShare == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(partnerShare)
        }
        parcel.writeString(partnerShareSeparator)
        if (sharesDetailed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(sharesDetailed.size)
            for (model in sharesDetailed) {
                model.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
