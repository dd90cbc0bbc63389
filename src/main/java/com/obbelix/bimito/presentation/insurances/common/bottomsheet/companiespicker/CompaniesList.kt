/*
 * Parcelable pair of the company list and any preselected ids, passed to the picker sheet.
 */
package com.obbelix.bimito.presentation.insurances.common.bottomsheet.companiespicker

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CompaniesList(
    val listCompanies: ArrayList<CompanyModel>,
    val selectedItems: List<Int?>?
) : Parcelable
