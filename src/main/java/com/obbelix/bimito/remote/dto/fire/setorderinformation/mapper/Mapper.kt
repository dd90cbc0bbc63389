package com.obbelix.bimito.remote.dto.fire.setorderinformation.mapper

import com.obbelix.bimito.domain.usecase.fire.setorderinformation.model.SetOrderInformationResponseEns
import com.obbelix.bimito.remote.dto.fire.setorderinformation.model.SetOrderInformationResponseDto

/** A saved order's answer as the domain sees it; no answer gives no receipt id. */
fun SetOrderInformationResponseDto?.toDomain() = SetOrderInformationResponseEns(receiptId = this?.receiptID)
