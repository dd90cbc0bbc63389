/*
 * Keeps the device's location in a replaceable flow, using the fused location provider. The init
 * block first asks for the last known location. It then builds a single request (balanced power,
 * 100 metre displacement, one-minute interval) and checks the device settings against it. Only
 * after that check succeeds does it request continuous updates. Every non-null location passed to
 * setLocation swaps locationFlow for a new flow that carries that point, so callers must read the
 * property again to see the newer value.
 */
package com.obbelix.bimito.cache

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Looper
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.obbelix.bimito.domain.usecase.location.model.LocationEns as LatLngPoint
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow

class LocationDataSource(private val context: Context) {

    // Emits a single null until a real location is known
    var locationFlow: Flow<LatLngPoint?> = flow { emit(null) }

    /**
     * Built once in init and shared by the settings check and requestLocationUpdates, so both use
     * the same parameters.
     */
    private lateinit var locationRequest: LocationRequest
    private var settingsRequestBuilder: LocationSettingsRequest.Builder
    private val fusedLocationClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)

    private val locationCallback = object : LocationCallback() {}

    init {
        fusedLocationClient.lastLocation
            .addOnSuccessListener { location ->
                setLocation(location)
            }

        // With these values the provider delivers at most one fix per minute, and only after the
        // device has moved at least 100 metres.
        locationRequest = LocationRequest.create().apply {
            priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
            smallestDisplacement = 100f
            isWaitForAccurateLocation = true
            interval = TimeUnit.MINUTES.toMillis(1)
            fastestInterval = TimeUnit.MINUTES.toMillis(1)
        }

        settingsRequestBuilder =
            LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)

        // The settings check is asynchronous, so constructing this object does not register for
        // updates by itself; that happens only in the success listener.
        LocationServices.getSettingsClient(context).checkLocationSettings(
            settingsRequestBuilder.build()
        )
            .addOnSuccessListener {
                startLocationUpdates()
            }
            .addOnFailureListener {
                if (it is ResolvableApiException) {
                    // setLocation ignores null, so on this path locationFlow keeps whatever it
                    // held before: the initial single null, or a point from lastLocation.
                    setLocation(null)
                }
            }

    }

    private fun setLocation(location: Location?) {
        location?.let {
            // Each call assigns a new flow object, and collectors of the old one keep the old
            // point. Every collection sends the captured latitude and longitude once, then
            // suspends until it is cancelled.
            locationFlow = callbackFlow {
                val currentJob = coroutineContext[Job]
                // Inside a running callbackFlow the job is active, so this branch sends when
                // no job is found or it is still active.
                if (currentJob == null || currentJob.isActive) {
                    send(
                        LatLngPoint(
                            location.latitude,
                            location.longitude
                        )
                    )
                }

                // Stop location updates once the collector goes away
                awaitClose { fusedLocationClient.removeLocationUpdates(locationCallback) }
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        try {
            // Reads the last known location again, the same way init does, so the flow is
            // refreshed before continuous updates begin.
            fusedLocationClient.lastLocation.addOnSuccessListener { location ->
                setLocation(location)
            }
            fusedLocationClient.requestLocationUpdates(
                locationRequest,
                locationCallback,
                Looper.getMainLooper()
            )
        } catch (unlikely: Exception) {
            // On any exception from the calls above, the callback is unregistered so that no
            // request is left behind.
            fusedLocationClient.removeLocationUpdates(locationCallback)
        }
    }
}
