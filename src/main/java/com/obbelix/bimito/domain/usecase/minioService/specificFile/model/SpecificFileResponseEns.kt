/*
 * Holds the IDs, title and links for one file; message and messageCode have no defaults, so every
 * construction must supply them.
 */
package com.obbelix.bimito.domain.usecase.minioService.specificFile.model

data class SpecificFileResponseEns(
    val fileModelID: Int? = null,
    val modelID: Int? = null,
    val title: String? = null,
    val links: List<LinkEns>? = null,
    val message: String?,
    val messageCode: Int?
)
