/*
 * Holds one user insurance record whose fields are all nullable and default to null, so any field
 * may be missing.
 */
package com.obbelix.bimito.domain.usecase.coreService.userInsurances.model

/**
 * Equality and hashing use all fifteen properties, and since they are var, changing one after
 * storing an instance in a hash set or map key makes it hard to find.
 */
data class MyInsuranceResponseEns(
    var receiptID :Long?=null,
    var insureType  : Int?=null,
    var insureTypeTitle :String?=null,
    var companyTitle :String?=null,
    var companyID :Int?=null,
    var insureTitle :String?=null,
    var insureIcon :String?=null,
    var companyIcon :String?=null,
    var serviceStatusID :Int?=null,
    var serviceStatusTitle :String?=null,
    var description :String?=null,
    var persianNewExpireDate :String?=null,
    var persianRequestDate : String?=null,
    var supplementaryType :Int?=null,
    var hasAddendum :Boolean?=null,

    )
