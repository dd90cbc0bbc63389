package ir.dorravo.analytics.messaging

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ir.dorravo.internal.messaging.message.SystemEvent

/**
 * Moshi generates IdentifyJsonAdapter for this class; the "identify" event name comes from the
 * SystemEvent constructor.
 */
@JsonClass(generateAdapter = true)
internal data class Identify(
    /**
     * Identity [String]
     *
     * identity to track user by it
     */
    @Json(name = "identity")
    val identity: String? = null
) : SystemEvent("identify")
