/*
 * Carries the IDs for an upload access request; forceReplace stays false unless set.
 */
package com.obbelix.bimito.remote.dto.minio

import com.obbelix.bimito.remote.dto.Dto

data class UploadAccessRequestDto(
    var modelID : Int?,
    var receiptID: Int?,
    var fileModelID: Int?,
    var customerID : Int?,
    val forceReplace: Boolean = false
) : Dto
