package com.obbelix.bimito.common.extensions

import com.obbelix.bimito.presentation.insurances.common.payment.payment.BazaryabLinkResult
import com.obbelix.bimito.remote.coreService.payment.BazaryabLinkDto

/** The payment link a marketer sends to the customer. */
fun BazaryabLinkDto.toBazaryabLinkResult() = BazaryabLinkResult(link)
