/*
 * Parcelable holder for one home-content value kept as text, which Parcelize lets pass through
 * Bundles.
 */
package com.obbelix.bimito.presentation.insurances.fire.inquiry.buildinginformation.homecontent.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class HomeContentValueModel(
    val homeContentValue: String = ""
) : Parcelable
