/*
 * Reads the advertising id and the limit-ad-tracking flag through hand-built binder transactions.
 * Each getter obtains a request and a reply Parcel, writes the interface token, and transacts with
 * a fixed code. It then rethrows any remote exception through readException and recycles both
 * parcels. Every property access makes a fresh remote call, and nothing is cached.
 */
package app.deviceinfo

import android.os.IBinder
import android.os.IInterface
import android.os.Parcel

/**
 * Talks to the Google Play Services advertising id service directly over its binder.
 */
class AdvertisingIdInterface(private val binder: IBinder) : IInterface {

    override fun asBinder(): IBinder {
        return binder
    }

    // Gets the Google Play Services advertising ID
    val advertisingId: String
        get() {
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            return try {
                data.writeInterfaceToken(ADVERTISING_ID_SERVICE_INTERFACE_TOKEN)
                // Flags 0 makes this a synchronous call that returns once the reply parcel is
                // filled.
                binder.transact(1, data, reply, 0)
                // Throws if the service wrote an exception; otherwise the string follows, and a
                // null string becomes the text "null" through the template.
                reply.readException()
                "${reply.readString()}"
            } catch (ex: Exception) {
                throw ex
            } finally {
                // Recycled in finally so the pooled parcels are returned even when transact or
                // readException throws.
                data.recycle()
                reply.recycle()
            }
        }
    val isLimitAdTrackingEnabled: Boolean
        get() {
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            return try {
                data.writeInterfaceToken(ADVERTISING_ID_SERVICE_INTERFACE_TOKEN)
                data.writeInt(1)
                binder.transact(2, data, reply, 0)
                reply.readException()
                // Any non-zero int reads as true.
                0 != reply.readInt()
            } finally {
                data.recycle()
                reply.recycle()
            }
        }

    companion object {
        private const val ADVERTISING_ID_SERVICE_INTERFACE_TOKEN = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService"
    }
}
