/*
 * Envelope under the result key, so a caller checks result and then its receiptID for null.
 */
package com.obbelix.bimito.remote.dto.travel

import com.squareup.moshi.Json as h_2
import com.obbelix.bimito.remote.dto.Dto

data class ReceiptIdDto(
    @h_2(name = "result")
    val result: ReceiptId?
):Dto
