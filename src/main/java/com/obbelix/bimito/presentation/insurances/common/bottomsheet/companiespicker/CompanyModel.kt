/*
 * Carries one insurance company's id, name, title, icon, url and checked flag, and flattens it
 * into an Android Parcel and back. writeToParcel and CREATOR.createFromParcel must handle the
 * fields in the same order: the id with its presence flag, then the four strings, then checked as
 * an int.
 */
package com.obbelix.bimito.presentation.insurances.common.bottomsheet.companiespicker

import android.os.Parcel
import android.os.Parcelable

data class CompanyModel(
    var id: Int? = null,
    var name: String? = null,
    var title: String? = null,
    var icon: String? = null,
    var url: String? = null,
    var checked: Boolean = false,

) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        val id = this.id
        // A leading 0/1 marks whether the nullable id follows
        if (id == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(id)
        }
        out.writeString(name)
        out.writeString(title)
        out.writeString(icon)
        out.writeString(url)
        // Checked is written as 1 or 0, and the reader treats any nonzero int as true.
        out.writeInt(if (checked) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CompanyModel> =
            object : Parcelable.Creator<CompanyModel> {
                override fun createFromParcel(source: Parcel): CompanyModel {
                    // Reads the fields in exactly the order writeToParcel wrote them. For example,
                    // a null id was written as a single 0, so only one int is consumed, while a 1
                    // followed by 7 gives an id of 7.
                    return CompanyModel(
                        if (source.readInt() == 0) null else source.readInt(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readInt() != 0
                    )
                }

                // Used when a parcel holds an array of these models, and every slot starts out
                // null.
                override fun newArray(size: Int): Array<CompanyModel?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
