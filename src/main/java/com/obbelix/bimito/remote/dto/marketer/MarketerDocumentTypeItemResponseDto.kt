/*
 * Carries a list of marketer document types with the nullable message and code ApiResponse
 * requires.
 */
package com.obbelix.bimito.remote.dto.marketer

import com.obbelix.bimito.remote.response.ApiResponse as MessageResponse

data class MarketerDocumentTypeItemResponseDto(
    var item: List<MarketerDocumentTypeResponseDto>,
    override val message: String?,
    override val messageCode: Int?
) : MessageResponse
