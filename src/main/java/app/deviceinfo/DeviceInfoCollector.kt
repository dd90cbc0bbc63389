/*
 * Gathers device identifiers and screen details. The device id and MAC address getters first check
 * the matching permission and turn any thrown error into null. The telephony manager and service
 * helper are created lazily through provider objects that hold this collector. getScreenInfo takes
 * display size, density and orientation from DeviceInfoHelper and adds layout size and the
 * long-screen flag decoded from the current configuration.
 */
package app.deviceinfo

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import app.duration.DeviceInfoHelper
import app.duration.toLowerCaseUs
import java.net.NetworkInterface

internal class DeviceInfoCollector(val context: Context, private val commonDeviceInfoHelper: DeviceInfoHelper) {
    private val lazyTelephonyManager = lazy(TelephonyManagerProvider(this))
    private val lazyServiceHelper = lazy(ServiceHelperProvider(this))


    /**
     * @return Returns device id. Returns null if the READ_PHONE_STATE permission is not granted or an exception happened.
     */
    fun getDeviceId(): String? {
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                // API 26 and above read the IMEI; older versions fall back to the deprecated
                // deviceId.
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    lazyTelephonyManager.value?.imei
                } else {
                    @Suppress("DEPRECATION")
                    lazyTelephonyManager.value?.deviceId
                }
            } catch (_: Throwable) {

            }
        }
        return null
    }

    /**
     * @return Returns mac address. Returns null if the ACCESS_WIFI_STATE permission is not granted or an exception happened.
     */
    fun getMacAddress(): String? {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                // Takes the first interface named wlan0, ignoring case, and writes each byte as
                // two hex digits plus a colon. An empty address maps to null, and the trailing
                // colon is dropped, so bytes 0A 1B give 0A:1B.
                return NetworkInterface.getNetworkInterfaces()
                    .toList()
                    .firstOrNull { networkInterface -> networkInterface.name.equals("wlan0", true) }
                    ?.hardwareAddress?.joinToString(separator = "", transform = HexByteFormatter)
                    ?.ifEmpty { null }
                    ?.dropLast(1)
            } catch (_: Throwable) {
            }
        }
        return null
    }

    internal fun getScreenInfo(): ScreenInfo {
        val point = commonDeviceInfoHelper.getDisplaySize()

        // Masks out the size bits and maps small through xlarge to 1 to 4; an undefined size gives
        // null.
        val layoutSize = when (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) {
            Configuration.SCREENLAYOUT_SIZE_SMALL -> 1
            Configuration.SCREENLAYOUT_SIZE_NORMAL -> 2
            Configuration.SCREENLAYOUT_SIZE_LARGE -> 3
            Configuration.SCREENLAYOUT_SIZE_XLARGE -> 4
            else -> null
        }
        val density = commonDeviceInfoHelper.getDensity()
        val orientation = commonDeviceInfoHelper.getOrientation()
        // The long-screen bits map to normal or long; an undefined value gives null.
        val screenFormat = when (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_LONG_MASK) {
            Configuration.SCREENLAYOUT_LONG_NO -> "normal"
            Configuration.SCREENLAYOUT_LONG_YES -> "long"
            else -> null
        }

        return ScreenInfo(layoutSize, point.x, point.y, density, orientation, screenFormat)
    }

    companion object {
        /**
         * Both values are lower-cased through toLowerCaseUs on every read.
         */
        val bootloaderVersion: String
            get() = Build.BOOTLOADER.toLowerCaseUs()
        val buildDisplay: String
            get() = Build.DISPLAY.toLowerCaseUs()
    }
}
