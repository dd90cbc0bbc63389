/*
 * Supplies device locations from fused location services as a Flow of LocationEns holding latitude
 * and longitude. At construction it stores the last known location and, if the location settings
 * check succeeds, starts periodic updates. Each non-null location replaces locationData with a
 * flow that emits it once and removes the update callback when collection ends. getLocation asks
 * for updates again and returns whichever flow is current, which emits null until a location has
 * arrived.
 */
package com.obbelix.bimito.common.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Looper
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.obbelix.bimito.domain.usecase.location.LocationRepository
import com.obbelix.bimito.domain.usecase.location.model.LocationEns
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LocationDataSource @Inject constructor(
    @ApplicationContext private val context: Context,
) : LocationRepository {

    private val locationClient =
        LocationServices.getFusedLocationProviderClient(context)
    /**
     * Starts as a flow emitting null, so getLocation has a value before any location arrives.
     */
    private var locationData: Flow<LocationEns?> =
        flow { emit(null) }

    /**
     * Every location in a batch replaces locationData in turn, so the last one wins.
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult?) {
            locationResult?.locations?.let { locations ->
                for (location in locations) {
                    setLocation(location)
                }
            }
        }
    }

    /**
     * Both intervals are 1000 * 60 = 60000 ms, one minute, and an update needs at least 100 metres
     * of movement.
     */
    private val locationRequest = LocationRequest().apply {
        setWaitForAccurateLocation(true)
        interval = 1000 * 60
        fastestInterval = 1000 * 60
        priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
        smallestDisplacement = 100f
    }

    /**
     * Built from the same request, so the settings check matches what requestLocationUpdates asks
     * for.
     */
    private val settingsRequestBuilder =
        (LocationSettingsRequest.Builder().addLocationRequest(locationRequest))

    init {
        locationClient.lastLocation
            .addOnSuccessListener { location ->
                setLocation(location)
            }

        val client = LocationServices.getSettingsClient(context)
        val task = client.checkLocationSettings(settingsRequestBuilder.build())
        task.addOnSuccessListener { requestLocationUpdates() }
        // On a failed settings check no updates are requested, and any registration of the
        // callback is removed.
        task.addOnFailureListener { locationClient.removeLocationUpdates(locationCallback) }
    }

    fun setLocation(location: Location?) {
        location?.let {
            // Emits this location once and stops the updates when the collector goes away
            locationData = callbackFlow<LocationEns?> {
                // True when the coroutine has no Job or an active one; only a cancelled Job skips
                // the send.
                if (coroutineContext[Job]?.isActive != false) {
                    val result = LocationEns(it.latitude, it.longitude)
                    send(result)
                }
                awaitClose {
                    locationClient.removeLocationUpdates(locationCallback)
                }
            }
        }
    }

    /**
     * Permission is not checked here; an exception thrown by the client is caught and the callback
     * removed.
     */
    @SuppressLint("MissingPermission")
    fun requestLocationUpdates() {
        try {
            locationClient.lastLocation
                .addOnSuccessListener { location ->
                    setLocation(location)
                }

            // Callbacks run on the main looper.
            locationClient.requestLocationUpdates(
                locationRequest,
                locationCallback,
                Looper.getMainLooper(),
            )
        } catch (e: Exception) {
            locationClient.removeLocationUpdates(locationCallback)
        }
    }

    /**
     * The returned flow is the one current at return time; later locations replace the field but
     * not this flow.
     */
    override suspend fun getLocation(): Flow<LocationEns?> {
        requestLocationUpdates()
        return locationData
    }
}
