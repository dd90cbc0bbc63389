/*
 * Wraps one mutable receipt id, which is null unless set.
 */
package com.obbelix.bimito.domain.usecase.fire.getorderinformation.model

data class GetOrderInformationRequestEns(
    var receiptId: Long? = null,
)
