/*
 * Holds one insurance-extension record as mutable fields, each nullable with a null default, so it
 * can be built empty.
 */
package com.obbelix.bimito.domain.usecase.coreService.userInsurances.model

data class MyExtendInsuresResponseEns(
    var receiptID: Long? = null,
    var insureTypeTitle: String? = null,
    var insureType: Int? = null,
    var companyTitle: String? = null,
    var companyID: Int? = null,
    var insureTitle: String? = null,
    var insureIcon: String? = null,
    var companyIcon: String? = null,
    var serviceStatusID: Int? = null,
    var serviceStatusTitle: String? = null,
    var newInsureExpireDate: String? = null,
    var requestDate: String? = null,
    var supplementaryType: Int? = null
)
