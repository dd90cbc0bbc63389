/*
 * Queues outgoing messages in the post office's message repository. store rejects a message whose
 * id is already known. It also drops the message if its type has reached the configured pending
 * limit. Otherwise it adds the message to the stored list and the id set, and enqueues an
 * AddMessageChange for persistence. It then increments the pending count for the type and emits a
 * SendPriorityEvent carrying the message's priority. sendToken stores a token as an immediate
 * message when the token is not null or empty.
 */
package app.messaging

import app.duration.ofMillis
import app.logging.logger
import ir.dorravo.internal.messaging.FCMToken
import ir.dorravo.internal.messaging.message.Message
import ir.dorravo.internal.messaging.message.MessageRepository
import ir.dorravo.internal.messaging.message.StoredMessage
import messaging.parcel.ParcelSender
import messaging.parcel.SendPriority
import messaging.parcel.SendPriorityEvent

class MessageStore(private val postOffice: ParcelSender) {

    fun store(message: Message, sendPriority: SendPriority, forced: Boolean = false) {
        val messageStore: MessageRepository = postOffice.messageStore

        // Check if a message with given id is already stored
        if (messageStore.messageIds.contains(message.id)) {
            logger.warn("EventStore", "Attempted to store message with duplicate id", "Message" to messageStore.messageAdapter.toJson(message))
            return
        }

        // Drop message if too many messages of its type are pending
        (messageStore.pendingCounts[message.type] ?: 0)
            .let {
                // Without a config value the limit is 1000. With 1000 messages of a type pending,
                // the next one is dropped. With 999 pending, it is stored and the count becomes
                // 1000.
                if (it >= messageStore.config.getInt("maxPendingMessagesPerType", 1000)) {
                    logger.aggregate().text("Ignoring message with type ${message.type}, too many messages of this type are already pending")
                        .tag("EventStore")
                        .extra("Pending Count", messageStore.pendingCounts[message.type])
                        .throttle("message_type_limit", ofMillis(500)) {
                            // Drops are aggregated under one throttle key; this summary reports
                            // how many were collected, instead of one line per drop.
                            text("Ignoring ${messages().size} messages with type ${message.type}, too many messages of this type are already pending")
                            extra("Pending Count", messageStore.pendingCounts[message.type])
                        }
                        .log()
                    return
                }
            }

        val storedMessage = StoredMessage(message, sendPriority, forced)

        // Add message
        messageStore.storedMessages.add(storedMessage)
        // The id is recorded along with the stored message so that later calls with the same id
        // are rejected by the duplicate check above.
        messageStore.messageIds.add(message.id)
        messageStore.changeQueue.enqueue(AddMessageChange(storedMessage))
        messageStore.pendingCounts[message.type] = (messageStore.pendingCounts[message.type] ?: 0) + 1

        // The event is emitted only after all bookkeeping is done, so listeners see the message
        // already stored.
        postOffice.eventStream.emit(SendPriorityEvent(sendPriority))
    }

    fun sendToken(token: String?) {
        if (!token.isNullOrEmpty()) {
            store(FCMToken(token), SendPriority.IMMEDIATE)
        }
    }

}
