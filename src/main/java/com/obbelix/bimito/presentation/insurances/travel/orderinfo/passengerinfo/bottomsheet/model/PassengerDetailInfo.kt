/*
 * Defines the eleven row types of the passenger-detail sheet as Parcelable data classes under one
 * sealed base. Each type holds its own typed value and maps it to display text through value. Each
 * type's default index, from 0 to 10, fixes its row. Title and icon default to 0 and are set by
 * whoever builds the row.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.bottomsheet.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One row of the passenger-detail sheet: its position [index] in the list, its [title] (string
 * resource) and [icon] (drawable resource), and the value the passenger gave ([value], null until
 * given). The pickers hand a row back as their result, so each row is Parcelable.
 */
sealed class PassengerDetailInfo : Parcelable {
    /**
     * Must equal the row's position in the sheet's list, because the adapter's updateItem writes
     * an item into the slot at this index. The defaults run from 0 to 10 in declaration order.
     */
    abstract val index: Int
    abstract val title: Int
    abstract val icon: Int

    /** The row's value as text, null while not given. */
    abstract val value: String?

    /** The hint of the row: its title. */
    val hint: Int get() = title

    @Parcelize
    data class PassengerName(val name: String? = null, override val index: Int = 0, override val title: Int = 0, override val icon: Int = 0) : PassengerDetailInfo() {
        /**
         * String rows show their text as given, with no trimming or formatting.
         */
        override val value get() = name
    }

    @Parcelize
    data class PassengerLatinName(val latinName: String? = null, override val index: Int = 1, override val title: Int = 0, override val icon: Int = 0) : PassengerDetailInfo() {
        override val value get() = latinName
    }

    @Parcelize
    data class NationalID(val nationalId: String? = null, override val index: Int = 2, override val title: Int = 0, override val icon: Int = 0) : PassengerDetailInfo() {
        override val value get() = nationalId
    }

    @Parcelize
    data class BirthDate(val birthDate: String? = null, override val index: Int = 3, override val title: Int = 0, override val icon: Int = 0) : PassengerDetailInfo() {
        override val value get() = birthDate
    }

    @Parcelize
    data class MobilePhoneNumber(val mobilePhoneNumber: String? = null, override val index: Int = 4, override val title: Int = 0, override val icon: Int = 0) : PassengerDetailInfo() {
        override val value get() = mobilePhoneNumber
    }

    @Parcelize
    data class PhoneHomeNumber(val phoneHomeNumber: String? = null, override val index: Int = 5, override val title: Int = 0, override val icon: Int = 0) : PassengerDetailInfo() {
        override val value get() = phoneHomeNumber
    }

    /** [genderId]: 1 man, 2 woman. */
    @Parcelize
    data class Gender(val genderId: Int? = null, override val index: Int = 6, override val title: Int = 0, override val icon: Int = 0) : PassengerDetailInfo() {
        /**
         * Any genderId other than 1 or 2, including 0 and null, gives null, and the row shows as
         * not given.
         */
        override val value get() = when (genderId) { 1 -> "مرد"; 2 -> "زن"; else -> null }
    }

    /** [visaType]: 1 tourist, 2 business, 3 student. */
    @Parcelize
    data class VisaType(val visaType: Int? = null, override val index: Int = 7, override val title: Int = 0, override val icon: Int = 0) : PassengerDetailInfo() {
        /**
         * Likewise, a visaType of 0, 4 or null gives null, so the row shows as not given.
         */
        override val value get() = when (visaType) { 1 -> "توریستی"; 2 -> "تجاری"; 3 -> "تحصیلی"; else -> null }
    }

    @Parcelize
    data class PassportNumber(val passportNumber: String? = null, override val index: Int = 8, override val title: Int = 0, override val icon: Int = 0) : PassengerDetailInfo() {
        override val value get() = passportNumber
    }

    @Parcelize
    data class Address(val address: String? = null, override val index: Int = 9, override val title: Int = 0, override val icon: Int = 0) : PassengerDetailInfo() {
        override val value get() = address
    }

    @Parcelize
    data class Email(val email: String? = null, override val index: Int = 10, override val title: Int = 0, override val icon: Int = 0) : PassengerDetailInfo() {
        override val value get() = email
    }
}
