/*
 * Groups an optional prefix, code, percent and amount discounts, minimum cart and company ids into
 * one parcelable; every field defaults to null.
 */
package com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ValidateCouponCodeResponseModel(
    val prefixModel: PrefixModel? = null,
    val code: String? = null,
    val discountPercent: Double? = null,
    val discount: Long? = null,
    val minCart :Int?=null,
    val insureCompanyId: List<Int>? = null
):Parcelable
