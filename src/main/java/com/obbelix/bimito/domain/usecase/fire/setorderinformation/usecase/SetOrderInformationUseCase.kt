/*
 * Passes a fire order request to FireRepository.setOrderInformation and wraps whatever it returns
 * in a DataResult, imported here as Result2. The repository comes in through the constructor,
 * which, unlike the full-name use cases, has no @Inject.
 */
package com.obbelix.bimito.domain.usecase.fire.setorderinformation.usecase

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SingleUseCase
import com.obbelix.bimito.domain.usecase.fire.repository.FireRepository
import com.obbelix.bimito.domain.usecase.fire.setorderinformation.model.SetOrderInformationRequestEns
import com.obbelix.bimito.domain.usecase.fire.setorderinformation.model.SetOrderInformationResponseEns

class SetOrderInformationUseCase(
    private val repository: FireRepository
) : SingleUseCase<SetOrderInformationRequestEns, SetOrderInformationResponseEns>() {
    /**
     * No mapping or checks happen here, and an exception from the repository is not caught in this
     * method.
     */
    override suspend fun task(requestModel: SetOrderInformationRequestEns) = Result2(
        repository.setOrderInformation(requestModel)
    )
}
