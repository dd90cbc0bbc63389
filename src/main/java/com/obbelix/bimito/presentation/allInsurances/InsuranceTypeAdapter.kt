/*
 * Holds only the Listener through which the catalogue list reports a clicked insurance type.
 */
package com.obbelix.bimito.presentation.allInsurances

import com.obbelix.bimito.presentation.home.model.insuranceType.InsuranceTypeModel

/** Catalogue item clicks, as the catalogue's item list reports them. */
class InsuranceTypeAdapter {
    interface Listener {
        fun onInsuranceItemClicked(model: InsuranceTypeModel)
    }
}
