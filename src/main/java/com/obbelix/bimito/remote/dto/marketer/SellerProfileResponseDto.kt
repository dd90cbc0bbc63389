/*
 * Holds a seller profile; unlike its neighbours it does not implement Dto.
 */
package com.obbelix.bimito.remote.dto.marketer

data class SellerProfileResponseDto(
    val customerInfo: CustomerInfoDto? = null,
    val insureCount: Int? = null,
    val phoneNumber: String? = null
)
