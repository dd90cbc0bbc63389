/*
 * Implements UserInsurancesApi by running each UserInsurancesEndpoint call inside
 * executionWithRestResponse, which is inherited from AbstractApiService, and then turning the
 * returned network items into domain models. Both methods follow the same path: they call the
 * endpoint through the wrapper, require a non-null data list, and copy each item field by field
 * into an Ens model. Apart from the injected endpoint, no state is kept between calls.
 */
package com.obbelix.bimito.remote.coreService.userInsurances

import com.obbelix.bimito.domain.usecase.coreService.userInsurances.model.MyExtendInsuresResponseEns
import com.obbelix.bimito.domain.usecase.coreService.userInsurances.model.MyInsuranceResponseEns
import com.obbelix.bimito.remote.AbstractApiService
import com.obbelix.bimito.remote.UserInsurancesApi
import com.obbelix.bimito.remote.UserInsurancesEndpoint
import javax.inject.Inject

class UserInsurancesApiService @Inject constructor(
    private val appVersionEndpoint: UserInsurancesEndpoint
) : UserInsurancesApi, AbstractApiService() {
    /**
     * Returns one MyExtendInsuresResponseEns for each item in the response list, in the same
     * order. A null item becomes an object whose fields are all null, because every field is read
     * through it?.
     */
    override suspend fun getExtendableReceipts(): List<MyExtendInsuresResponseEns> {
        val result = executionWithRestResponse {
            appVersionEndpoint.getExtendableReceipts()
        }
        // The !! throws a NullPointerException when the response has no data list, so the caller
        // gets a failure rather than an empty list. An empty list maps to an empty list.
        return result.data!!.map {
            MyExtendInsuresResponseEns(
                receiptID = it?.receiptID,
                insureTypeTitle = it?.insureTypeTitle,
                insureType = it?.insureType,
                companyTitle = it?.companyTitle,
                companyID = it?.companyID,
                insureTitle = it?.insureTitle,
                insureIcon = it?.insureIcon,
                companyIcon = it?.companyIcon,
                serviceStatusID = it?.serviceStatusID,
                serviceStatusTitle = it?.serviceStatusTitle,
                newInsureExpireDate = it?.newInsureExpireDate,
                requestDate = it?.requestDate,
                supplementaryType = it?.supplementaryType,
            )
        }
    }

    override suspend fun getMyInsures(): List<MyInsuranceResponseEns> {
        val result = executionWithRestResponse {
            appVersionEndpoint.getMyInsures()
        }
        // Follows the same rules as getExtendableReceipts: missing data throws, and a null entry
        // maps to a MyInsuranceResponseEns whose fields are all null. The persian date fields,
        // description and hasAddendum are passed through exactly as received.
        return result.data!!.map {
            MyInsuranceResponseEns(
                receiptID = it?.receiptID,
                insureType = it?.insureType,
                insureTypeTitle = it?.insureTypeTitle,
                companyTitle = it?.companyTitle,
                companyID = it?.companyID,
                insureTitle = it?.insureTitle,
                insureIcon = it?.insureIcon,
                companyIcon = it?.companyIcon,
                serviceStatusID = it?.serviceStatusID,
                serviceStatusTitle = it?.serviceStatusTitle,
                description = it?.description,
                persianNewExpireDate = it?.persianNewExpireDate,
                persianRequestDate = it?.persianRequestDate,
                supplementaryType = it?.supplementaryType,
                hasAddendum = it?.hasAddendum
            )
        }
    }
}
