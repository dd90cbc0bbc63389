/*
 * Carries one link's caption, address, content type and extension; only caption can be reassigned.
 */
package com.obbelix.bimito.domain.usecase.minioService.specificFile.model

data class LinkEns(
    var caption: String? = null,
    val address: String? = null,
    val contentType: String? = null,
    val extension: String? = null,
)
