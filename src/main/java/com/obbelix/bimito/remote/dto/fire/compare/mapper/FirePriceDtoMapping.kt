package com.obbelix.bimito.remote.dto.fire.compare.mapper

import com.obbelix.bimito.remote.dto.fire.compare.model.FirePriceResponseDto

/** [toDomain] in the receiver form FireApiService calls. */
fun FirePriceResponseDto.toDomain() = toDomain(this)
