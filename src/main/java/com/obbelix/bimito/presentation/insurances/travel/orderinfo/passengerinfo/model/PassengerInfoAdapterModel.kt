/*
 * Mutable record of one passenger's entries tied to a receipt, made Parcelable by @Parcelize so it
 * can travel in a Bundle.
 */
package com.obbelix.bimito.presentation.insurances.travel.orderinfo.passengerinfo.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Only receiptID, passengerAgeID and passengerAgeTitle must be passed, and the rest default to
 * null. Since the properties are var, equals and hashCode follow current values, so changing an
 * instance that is already stored as a hash key moves it.
 */
@Parcelize
data class PassengerInfoAdapterModel(
    var receiptID: Long,
    var passengerAgeID: Int?,
    var passengerAgeTitle: String?,
    var passengerId: Int? = null,
    var name: String? = null,
    var latinName: String? = null,
    var phoneHomeNumber: String? = null,
    var mobilePhoneNumber: String? = null,
    var email: String? = null,
    var gender: Int? = null,
    var address: String? = null,
    var visaType: Int? = null,
    var birthDate: String? = null,
    var passportNumber: String? = null,
    var nationalID: String? = null,
) : Parcelable
