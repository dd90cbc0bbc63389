/*
 * Produces the device position and, when available, a reverse-geocoded address. getLocationInfo
 * returns null unless coarse or fine location permission is granted and some enabled provider has
 * a last known fix. findLastKnownLocation picks the newest fix across providers. That fix goes to
 * Geocoder for at most one address, and a geocoding failure only leaves the address details null.
 */
package app.deviceinfo

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import app.logging.Logging
import java.util.Locale

internal class LocationInfoProvider(val context: Context) {
    /**
     * Created on first use by LocationManagerProvider; the value is null when the service is
     * unavailable.
     */
    private val lazyLocationManager = lazy(LocationManagerProvider(this))

    fun getLocationInfo(): LocationResult? {

        val location = if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        ) {
            findLastKnownLocation()
        } else null

        return location?.let {
            val geoCoder = Geocoder(context, Locale.getDefault())
            val addresses: List<Address> = try {
                // The !! turns a null result into an exception, which the catch maps to an empty
                // list like any other geocoder error.
                geoCoder.getFromLocation(location.latitude, location.longitude, 1)!!
            } catch (e: Exception) {
                Logging.logger.warning("Utils", "Error trying to get location addresses", "message" to e.localizedMessage)
                listOf()
            }

            // Only the first address is used; an empty list yields null address details.
            val addressDetails = addresses.takeIf { it.isNotEmpty() }?.let { firstAddress -> firstAddress[0] }?.let { address ->
                AddressDetails(address.featureName, address.adminArea, address.subAdminArea, address.locality, address.subLocality, address.thoroughfare,
                    address.subThoroughfare, address.premises, address.postalCode, address.countryCode, address.countryName, address.latitude, address.longitude)
            }

            LocationResult(location.latitude, location.longitude, addressDetails)
        }
    }

    private fun findLastKnownLocation(): Location? {
        var resultLocation: Location? = null

        // Picks the most recent last known location among the enabled providers
        val locationProviderNames = lazyLocationManager.value?.getProviders(true)
        locationProviderNames?.forEach { name ->
            val lastKnownLocation = lazyLocationManager.value?.getLastKnownLocation(name)
            if (lastKnownLocation != null) {
                // Logs the provider and coordinates for every fix found, not only the chosen one.
                Logging.logger.info("Utils", "retrieved last known location", "Provider" to name,
                    "location" to "${lastKnownLocation.latitude}, ${lastKnownLocation.longitude}")

                // Keeps the fix with the largest time; on equal times, the earlier provider in the
                // list wins.
                if (resultLocation == null || lastKnownLocation.time > resultLocation!!.time) {
                    resultLocation = lastKnownLocation
                }
            }

        }

        return resultLocation
    }

}
