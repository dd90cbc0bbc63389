/*
 * Mutable holder for one marketer document type entry; every field defaults to null except
 * isDownloaded, which starts false.
 */
package com.obbelix.bimito.domain.usecase.coreService.marketer.marketerCommon.model

data class MarketerDocumentTypeResponseEns(
    var modelID : Long?=null,
    var customerID : Long?=null,
    var fileModelID : Int?=null,
    var title : String?=null,
    var pathFile : String?=null,
    var loading:Boolean?=null,
    var updateImage:Boolean?=null,
    var isDownloaded: Boolean = false
)
