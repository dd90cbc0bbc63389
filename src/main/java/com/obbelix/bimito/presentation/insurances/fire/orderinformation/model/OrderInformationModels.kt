package com.obbelix.bimito.presentation.insurances.fire.orderinformation.model

import com.obbelix.bimito.presentation.insurances.common.generalPayment.common.model.UsedCouponCode

/**
 * The order the summary hands to the building information: [totalPrice] is the new
 * receipt's id (the order id); the building's unit count ([buildingType]) and zone are kept as
 * "units,zone" for the building screen's title.
 */
fun OrderInformationModel(
    buildingZone: String?,
    buildingType: Int?,
    totalPrice: Long?,
    usedCouponCode: UsedCouponCode?,
) = OrderInformationModel(
    orderId = totalPrice?.toInt(),
    trackingCode = "${buildingType ?: 1},${buildingZone.orEmpty()}",
    totalPrice = totalPrice,
    usedCouponCode = usedCouponCode,
)

/** The coupon used for the order. */
val OrderInformationModel.couponCode: UsedCouponCode? get() = usedCouponCode

/** The building's unit count. */
val OrderInformationModel.unitNumber: Int? get() = trackingCode?.substringBefore(',')?.toIntOrNull()

/** "units,zone", the parts of the building screen's title. */
val OrderInformationModel.buildingAddressFormat: String? get() = trackingCode
