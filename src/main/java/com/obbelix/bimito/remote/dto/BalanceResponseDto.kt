package com.obbelix.bimito.remote.dto

/** The wallet balance in rials. */
data class BalanceResponseDto(
    val totalBalance: Long? = null
) : BaseDto
