package com.obbelix.bimito.remote.dto.travel

import gh.h_2
import dto.Dto

/**
 * result may be null, so reaching receiptID takes two null checks.
 */
data class ReceiptIdDto(
    @h_2(name = "result")
    val result: ReceiptId?
):Dto
