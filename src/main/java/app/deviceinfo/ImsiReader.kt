/*
 * Reads the IMSI through reflection. It loads the SystemProperties and TelephonyProperties
 * classes, takes the property key from the static PROPERTY_IMSI field and passes it to the static
 * get method. Any failure, or a result that is not a String, gives null.
 */
package app.deviceinfo

import android.content.Context
import android.telephony.SubscriptionManager

class ImsiReader(val context: Context) {
    private val lazyTelephony = lazy(TelephonyProvider(this))

    fun getImsi(): String? {
        return try {
            val systemProperties = context.classLoader.loadClass("android.os.SystemProperties")
            val telephonyProperties =
                context.classLoader.loadClass("android.telephony.TelephonyProperties")

            val getMethod = systemProperties.getMethod("get", String::class.java)
            val imsi = telephonyProperties.getDeclaredField("PROPERTY_IMSI").get(null) as String

            // get is static, so the receiver argument passed here is ignored.
            val r = getMethod.invoke(systemProperties, imsi)

            r as? String
        } catch (ignored: Throwable) {
            null
        }
    }

    fun checkSubscriptionLimit() {
        try {
            (context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager).activeSubscriptionInfoCountMax
        } catch (ignored: Exception) {
        }
    }
}
