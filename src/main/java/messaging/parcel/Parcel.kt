/*
 * Holds one outgoing batch of messages along with the user identity fields, and writes them as
 * JSON object members. writeJson writes only names and values, not the enclosing braces, so a
 * caller such as ParcelJsonAdapter must open and close the object. Subclasses can add more members
 * after it. parcelId is kept but not written.
 */
package messaging.parcel

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import ir.dorravo.internal.messaging.message.Message

internal open class Parcel(
    val parcelId: String,
    val source: String,
    val platform: String,
    val customUserId: String?,
    val automationUserId: String?,
    val metrixUserId: String?,
    val messages: List<Message>,
) {
    open fun writeJson(moshi: Moshi, writer: JsonWriter) {
        val messageJsonAdapter = moshi.adapter(Message::class.java)
        writer.run {
            name("source").value(source)
            name("platform").value(platform)
            name("customUserId").value(customUserId)
            // automationUserId and metrixUserId are left out entirely when null or empty.
            // customUserId is passed to the writer even when it is null.
            automationUserId.takeIf { !it.isNullOrEmpty() }?.let { name("automationUserId").value(it) }
            metrixUserId.takeIf { !it.isNullOrEmpty() }?.let { name("metrixUserId").value(it) }
            name("messages")
            beginArray()
            messages.forEach {
                messageJsonAdapter.toJson(writer, it)
            }
            endArray()
        }
    }
}
