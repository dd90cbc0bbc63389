/*
 * Carries delivery-time details; all three fields may be null.
 */
package com.obbelix.bimito.domain.usecase.coreService.bimitoCommon.model

data class DeliveryTimeResponseEns(
    var issue : String?,
    var expressAmount : Int?,
    var expressAvailable : Boolean?
)
