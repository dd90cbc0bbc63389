/*
 * Lazy initializer for LocationInfoProvider that fetches the location service from the owner's
 * context, yielding null if the service is absent.
 */
package app.deviceinfo

import android.content.Context
import android.location.LocationManager

internal class LocationManagerProvider(private val owner: LocationInfoProvider) : () -> LocationManager? {
    override fun invoke(): LocationManager? {
        return owner.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
    }
}
