/*
 * Wraps one nullable balance that defaults to null and can be reassigned.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model

data class BalanceResponseEns(
    var balance: Long? = null
)
