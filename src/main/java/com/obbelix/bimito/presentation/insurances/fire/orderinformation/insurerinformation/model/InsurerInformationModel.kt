/*
 * A Parcelable holder for the insurer's four details, each mutable, nullable and null by default.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.insurerinformation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class InsurerInformationModel(
    var fullName: String? = null,
    var mobileNumber: String? = null,
    var nationalCode: String? = null,
    var birthDate: String? = null
) : Parcelable
