package com.obbelix.bimito.presentation.webView.insuranceCompany

import android.os.Parcelable
import com.obbelix.bimito.presentation.base.ViewState
import kotlinx.parcelize.Parcelize

/** The company or campaign page to open: its toolbar [header] and the page's [link]. */
@Parcelize
data class InsuranceCompanyItem(
    val header: String?,
    val link: String,
) : Parcelable

/** The company page's state as the screen reads it. */
typealias InsuranceCompanyUiState = ViewState
