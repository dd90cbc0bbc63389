/*
 * Output of setOrderInformation; receiptId stays null unless a value is given.
 */
package com.obbelix.bimito.domain.usecase.fire.setorderinformation.model

data class SetOrderInformationResponseEns(
    val receiptId: Long? = null,
)
