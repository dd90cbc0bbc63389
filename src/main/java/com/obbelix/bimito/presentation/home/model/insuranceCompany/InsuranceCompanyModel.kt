/*
 * Parcelable record of an insurance company's id, name, title, icon and url.
 */
package com.obbelix.bimito.presentation.home.model.insuranceCompany

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class InsuranceCompanyModel(
    var id: Int,
    var name: String,
    var title: String,
    var icon: String,
    var url: String
) : Parcelable
