/*
 * Wraps a receipt id read from the receiptID key; it is null when the key is absent.
 */
package com.obbelix.bimito.remote.dto.travel

import com.squareup.moshi.Json as h_2
import com.obbelix.bimito.remote.dto.Dto

data class ReceiptId(
    @h_2(name = "receiptID")
    val receiptID: Long?
):Dto
