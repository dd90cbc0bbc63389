/*
 * Declares the suspending source of location data that GetLocationUseCase wraps and returns.
 */
package com.obbelix.bimito.domain.usecase.location

import com.obbelix.bimito.domain.usecase.location.model.LocationEns
import com.obbelix.bimito.domain.usecase.location.DataFlow

interface LocationRepository {
    suspend fun getLocation(): DataFlow<LocationEns>
}
