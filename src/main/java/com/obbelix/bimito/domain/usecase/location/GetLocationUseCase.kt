/*
 * Exposes the repository's location stream as a supplier use case that takes no input, wrapping
 * the DataFlow of LocationEns in a DataResult.
 */
package com.obbelix.bimito.domain.usecase.location

import com.obbelix.bimito.domain.DataResult as Result2
import com.obbelix.bimito.domain.usecase.SupplierUseCase
import com.obbelix.bimito.domain.usecase.location.DataFlow
import com.obbelix.bimito.domain.usecase.location.model.LocationEns
import javax.inject.Inject

class GetLocationUseCase @Inject constructor(
    private val locationRepository: LocationRepository
) : SupplierUseCase<DataFlow<LocationEns>>() {

    override suspend fun task(): Result2<DataFlow<LocationEns>> {
        // Exceptions thrown by getLocation are not caught here.
        return Result2(locationRepository.getLocation())
    }
}
