/*
 * Carries a response's receipt ID, bound to JSON key receiptID and null by default; it implements
 * BaseDto through an import alias.
 */
package com.obbelix.bimito.remote.dto

import com.squareup.moshi.Json as JsonName
import com.obbelix.bimito.remote.dto.BaseDto as inquiryEndPoint

data class CreateUpdateTravelReceiptResponseDto(@field:JsonName(name = "receiptID")val receiptID:Long?=null
): inquiryEndPoint
