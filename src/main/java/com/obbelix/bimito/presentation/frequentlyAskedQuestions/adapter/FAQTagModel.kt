/*
 * Carries one FAQ category tag (numeric id, display title, category machine name) through Android
 * parcels and compares it by value. writeToParcel writes the id as an int, then title and
 * category_machine_name as strings. CREATOR rebuilds an instance by reading them back in that same
 * order. equals and hashCode both use all three fields, so tags built from the same values count
 * as equal in sets and maps.
 */
package com.obbelix.bimito.presentation.frequentlyAskedQuestions.adapter

import android.os.Parcel
import android.os.Parcelable

class FAQTagModel(var id: Int, var title: String, var category_machine_name: String) :
    Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FAQTagModel> = object : Parcelable.Creator<FAQTagModel> {
            override fun createFromParcel(parcel: Parcel): FAQTagModel {
                // Reads must follow writeToParcel's exact order (int, title,
                // category_machine_name), or the fields come back mixed up.
                return FAQTagModel(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<FAQTagModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(title)
        out.writeString(category_machine_name)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FAQTagModel) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (category_machine_name != other.category_machine_name) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + title.hashCode()
        result = 31 * result + category_machine_name.hashCode()
        return result
    }

    override fun toString(): String {
        return "FAQTagModel(id=$id, title=$title, category_machine_name=$category_machine_name)"
    }


}
