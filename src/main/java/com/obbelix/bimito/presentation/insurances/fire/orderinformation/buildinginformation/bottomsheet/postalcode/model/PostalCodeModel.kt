/*
 * Parcelable holder pairing a nullable floor count, which defaults to zero rather than null, with
 * a list of postal-code strings.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.buildinginformation.bottomsheet.postalcode.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PostalCodeModel(
    var floorCount: Int? = 0,
    var listPostalCode: List<String> = emptyList()
) : Parcelable
