package com.obbelix.bimito.presentation.insurances.travel.compare

import androidx.navigation.NavDirections
import com.obbelix.bimito.DiscountNavigationDirections
import com.obbelix.bimito.presentation.insurances.common.bottomsheet.discountBottomSheet.model.DiscountType

/** Opens the common discount sheet from a travel screen. */
object DiscountActions {
    /** The way to the discount sheet of [type] for codes up to [maxCodeLength] characters, showing [discountCode]. */
    fun create(
        type: DiscountType,
        maxCodeLength: Int,
        discountCode: String?,
        referralCode: String?,
        receiptId: String?,
        insureCompanyId: String?,
        cartAmount: String?,
    ): NavDirections = DiscountNavigationDirections.actionGlobalDiscountBottomSheet(
        // the comparison's sheet fills its field (and shows delete) from referralCode, as the fire comparison hands its code
        type, maxCodeLength, discountCode ?: referralCode, discountCode, receiptId, insureCompanyId, cartAmount,
    )
}
