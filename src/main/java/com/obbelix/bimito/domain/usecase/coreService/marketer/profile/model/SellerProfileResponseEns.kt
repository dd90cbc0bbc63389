/*
 * Holds a seller profile: customer info, insure count and phone number, all nullable.
 */
package com.obbelix.bimito.domain.usecase.coreService.marketer.profile.model

data class SellerProfileResponseEns(
    val customerInfo: CustomerInfoEns?=null,
    val insureCount: Int?=null,
    val phoneNumber: String?=null
)
