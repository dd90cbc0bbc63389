/*
 * Holds one picture entry: its ids, title, optional flag, thumbnail and a nullable success flag.
 */
package com.obbelix.bimito.domain.usecase.minioService.uploadFile.model

data class Picture(
    var modelID:Long? = null,
    var customerID: Long? = null,
    var fileModelID: Int? = null,
    var title: String? = null,
    var optional: Boolean?= null,
    var thumbnail: String? = null,
    var success: Boolean? = null
)
