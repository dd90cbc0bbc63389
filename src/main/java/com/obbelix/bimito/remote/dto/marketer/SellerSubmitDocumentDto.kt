/*
 * Bundles a seller submission with customer info, phone number and wage list all required, while
 * insureCount alone may be null.
 */
package com.obbelix.bimito.remote.dto.marketer

import com.obbelix.bimito.remote.dto.Dto
import com.squareup.moshi.Json as JsonName

data class SellerSubmitDocumentDto(
    @JsonName(name = "customerInfo")
    val customerInfo: SellerSubmitCustomerInfoDto,
    @JsonName(name = "insureCount")
    val insureCount: Int?,
    @JsonName(name = "phoneNumber")
    val phoneNumber: String,
    @JsonName(name = "wages")
    val wages: List<SellerSubmitWageDto>
) : Dto
