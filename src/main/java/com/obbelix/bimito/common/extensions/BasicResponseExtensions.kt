package com.obbelix.bimito.common.extensions

import com.obbelix.bimito.domain.usecase.BasicResponseEns
import com.obbelix.bimito.remote.dto.BasicResponseDto

/** The plain answer as the domain's [BasicResponseEns]. */
fun BasicResponseDto.toEntity() = BasicResponseEns(messageCode, message)
