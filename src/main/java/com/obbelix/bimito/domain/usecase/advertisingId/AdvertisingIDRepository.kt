/*
 * Suspending contract that supplies the advertising identifier as a single string.
 */
package com.obbelix.bimito.domain.usecase.advertisingId

interface AdvertisingIDRepository {
    suspend fun determineAdvertisingInfo() : String
}
