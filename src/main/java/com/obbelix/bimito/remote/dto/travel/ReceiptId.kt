package com.obbelix.bimito.remote.dto.travel

import gh.h_2
import dto.Dto

/**
 * receiptID is a nullable Long, so check it before turning it into PassengersRequestDto's String.
 */
data class ReceiptId(
    @h_2(name = "receiptID")
    val receiptID: Long?
):Dto
