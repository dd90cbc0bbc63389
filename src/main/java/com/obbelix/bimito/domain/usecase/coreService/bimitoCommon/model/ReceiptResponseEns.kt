/*
 * Wraps a single nullable receipt ID, which is null unless a value is given.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model

data class ReceiptResponseEns(
        var receiptID: Long? = null
)
