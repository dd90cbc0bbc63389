/*
 * A Parcelable order summary with an id, tracking code, Long total price and coupon, all nullable
 * and null by default. It is a plain class, so it has no generated equals or copy.
 */
package com.obbelix.bimito.presentation.insurances.fire.orderinformation.model

import android.os.Parcelable
import com.obbelix.bimito.presentation.insurances.common.generalPayment.common.model.UsedCouponCode
import kotlinx.parcelize.Parcelize

@Parcelize
class OrderInformationModel(
    val orderId: Int? = null,
    val trackingCode: String? = null,
    val totalPrice: Long? = null,
    val usedCouponCode: UsedCouponCode? = null,
) : Parcelable
