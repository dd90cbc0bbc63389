/*
 * A navigation event from the catalogue to the insurance types screen, carrying three arguments.
 */
package com.obbelix.bimito.presentation.allInsurances

import com.obbelix.bimito.R
import com.obbelix.bimito.presentation.base.NavigationEvent
import com.obbelix.bimito.presentation.home.model.insuranceType.InsuranceTypeModel

/**
 * Opens the web form of the insurance [model] (InsuranceTypesFragment): argument "company"
 * is the clicked type, with the catalogue's [type] and [online] (company purchase) flags beside it.
 */
class OpenInsuranceForm(type: String?, online: Boolean, model: InsuranceTypeModel) :
    NavigationEvent(R.id.action_allInsurancesFragment_to_insuranceTypesFragment) {
    /**
     * The clicked model, the catalogue type (may be null) and the online flag go into argumentMap
     * under the keys company, insuranceType and isCompany.
     */
    init {
        argumentMap["company"] = model
        argumentMap["insuranceType"] = type
        argumentMap["isCompany"] = online
    }
}
