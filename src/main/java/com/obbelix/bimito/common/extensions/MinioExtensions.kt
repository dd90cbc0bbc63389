package com.obbelix.bimito.common.extensions

import com.obbelix.bimito.domain.usecase.BasicResponseEns
import com.obbelix.bimito.remote.response.ApiResponse

/** The message and code of a plain answer (none for a missing answer). */
fun mapBasicResponse(response: ApiResponse?): BasicResponseEns = BasicResponseEns(response?.messageCode, response?.message)
