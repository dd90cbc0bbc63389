/*
 * Carries one company's price entry, with ratings, installment plans and coupon result, as a
 * Parcelable record. Most fields are read-only vals, while validateCouponCode, finalPrice,
 * discountPercent, lowestPrice and rate are vars that callers can fill in after creation. Every
 * field except lowestPrice is nullable and defaults to null; lowestPrice defaults to false.
 */
package com.obbelix.bimito.presentation.insurances.fire.compare.model

import android.os.Parcelable
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet.model.ValidateCouponCodeResponseModel
import kotlinx.parcelize.Parcelize

@Parcelize
data class PriceAdapterModel(
    val branch: Int? = null,
    val companyId: Int? = null,
    val companyName: String? = null,
    val complaint: Double? = null,
    val description: String? = null,
    val discountTitle: String? = null,
    val icon: String? = null,
    val installment: List<InstallmentModel>? = null,
    val installmentPrice: Long? = null,
    val portion: Double? = null,
    val satisfaction: Double? = null,
    val price: Long? = null,
    val installmentTag: String? = null,
    var validateCouponCode: ValidateCouponCodeResponseModel? = null,
    var finalPrice: Long? = null,
    var discountPercent: String? = null,
    var lowestPrice: Boolean = false,
    var rate: RateModel? = null
): Parcelable
