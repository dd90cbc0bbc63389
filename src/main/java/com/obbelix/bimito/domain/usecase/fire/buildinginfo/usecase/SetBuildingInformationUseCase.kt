/*
 * Runs one building-information submission: the request goes to FireRepository and its reply comes
 * back wrapped in Result2.
 */
package com.obbelix.bimito.domain.usecase.fire.buildinginfo.usecase

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.BasicResponseEns
import com.obbelix.bimito.domain.usecase.SingleUseCase
import com.obbelix.bimito.domain.usecase.fire.buildinginfo.model.BuildingInformationRequestEns
import com.obbelix.bimito.domain.usecase.fire.repository.FireRepository

class SetBuildingInformationUseCase(private val repository: FireRepository) : SingleUseCase<BuildingInformationRequestEns, BasicResponseEns>() {
    /**
     * No mapping or validation happens here; the repository's return value goes directly into the
     * Result2 constructor.
     */
    override suspend fun task(ens: BuildingInformationRequestEns): Result2<BasicResponseEns> =
        Result2(repository.setBuildingInformation(ens))
}
