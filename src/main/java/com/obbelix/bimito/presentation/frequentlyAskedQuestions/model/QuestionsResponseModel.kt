/*
 * Holds one frequently asked question, its answer, its category machine name and two optional
 * integers, type and position, and moves it through Android parcels. Every field may be null, so
 * both the no-argument constructor and the full constructor are usable. writeToParcel lays out a
 * string, two flag-prefixed ints and two strings. The CREATOR companion reads that layout back in
 * the same order. equals and hashCode cover all five fields and treat null as a value of its own.
 */
package com.obbelix.bimito.presentation.frequentlyAskedQuestions.model

import android.os.Parcel
import android.os.Parcelable

class QuestionsResponseModel() : Parcelable {
    var categoryMachineName: String? = null
    var type: Int? = null
    var position: Int? = null
    var question: String? = null
    var answer: String? = null

    constructor(
        categoryMachineName: String?,
        type: Int?,
        position: Int?,
        question: String?,
        answer: String?
    ) : this() {
        this.categoryMachineName = categoryMachineName
        this.type = type
        this.position = position
        this.question = question
        this.answer = answer
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(categoryMachineName)
        // Nullable ints are written as a presence flag followed by the value.
        val type = this.type
        if (type == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(type)
        }
        val position = this.position
        if (position == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(position)
        }
        out.writeString(question)
        out.writeString(answer)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuestionsResponseModel> {
        override fun createFromParcel(parcel: Parcel): QuestionsResponseModel {
            // Each readInt() == 0 check consumes the presence flag and reads the value only when
            // the flag was 1. For type = null and position = 5 the parcel holds 0, 1, 5, which
            // gives null and then 5.
            return QuestionsResponseModel(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<QuestionsResponseModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuestionsResponseModel) return false

        if (categoryMachineName != other.categoryMachineName) return false
        if (type != other.type) return false
        if (position != other.position) return false
        if (question != other.question) return false
        if (answer != other.answer) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field contributes 0, so two instances with the same null fields hash alike, which
        // matches equals.
        var result = categoryMachineName?.hashCode() ?: 0
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (position?.hashCode() ?: 0)
        result = 31 * result + (question?.hashCode() ?: 0)
        result = 31 * result + (answer?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "QuestionsResponseModel(categoryMachineName=$categoryMachineName, type=$type, position=$position, question=$question, answer=$answer)"
    }
}
